/*
 * Carries a menu's container id, energy and capacity from server to client. The client handler
 * stores them in ClientEnergyCache on the main thread, where menu screens can read them by the
 * same id.
 */
package com.zenvatec.ccbattery.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Сообщение clientbound с энергией и ёмкостью для открытого меню компьютера.
 * Клиент пишет значения в {@link ClientEnergyCache}.
 */
public record ComputerEnergySyncPayload(int containerId, int energy, int capacity) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ComputerEnergySyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cc_battery", "energy_sync"));

    /**
     * Writes the three fields as VarInts in this order and reads them back into the constructor in
     * the same order, so the field order must not change.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ComputerEnergySyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ComputerEnergySyncPayload::containerId,
            ByteBufCodecs.VAR_INT, ComputerEnergySyncPayload::energy,
            ByteBufCodecs.VAR_INT, ComputerEnergySyncPayload::capacity,
            ComputerEnergySyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The cache write is queued onto the main client thread instead of running on the network
     * thread that decodes the packet.
     */
    public static void handleClient(ComputerEnergySyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientEnergyCache.update(payload.containerId(), payload.energy(), payload.capacity()));
    }
}
