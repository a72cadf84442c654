/*
 * Sends the battery currently in a pocket computer's slot, tagged with the menu's container id,
 * from server to client. The client stores it in ClientPocketBatteryCache on the main thread,
 * where an empty stack clears that entry.
 */
package com.zenvatec.ccbattery.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Сообщение clientbound с текущей батарейкой слота. Клиент пишет её в {@link ClientPocketBatteryCache}. */
public record PocketBatterySyncPayload(int containerId, ItemStack battery) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PocketBatterySyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cc_battery", "pocket_battery_sync"));

    /**
     * The optional item codec is used so that an empty stack can be encoded, which is how "no
     * battery" reaches the client.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PocketBatterySyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PocketBatterySyncPayload::containerId,
            ItemStack.OPTIONAL_STREAM_CODEC, PocketBatterySyncPayload::battery,
            PocketBatterySyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Queued onto the main client thread so the cache is updated outside the network thread.
     */
    public static void handleClient(PocketBatterySyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientPocketBatteryCache.update(payload.containerId(), payload.battery()));
    }
}
