/*
 * Asks the server to run a battery action involving the stack on the player's cursor and one slot
 * of whatever menu is open. The handler checks that the container id matches the open menu and
 * that the slot index is in range. Only then does it call
 * PocketInventoryBatteryActions.applyCarried, which decides what the action code means. The menu
 * is re-synced only when that call reports a change.
 */
package com.zenvatec.ccbattery.network;

import com.zenvatec.ccbattery.pocket.PocketInventoryBatteryActions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S-пакет для действия с батарейкой, связанного со стаком на курсоре игрока
 * и слотом меню {@code targetSlotIndex}. Само действие выполняет
 * {@link PocketInventoryBatteryActions#applyCarried}.
 */
public record PocketCarriedBatteryPayload(int containerId, int targetSlotIndex, int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PocketCarriedBatteryPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cc_battery", "pocket_carried_battery"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PocketCarriedBatteryPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PocketCarriedBatteryPayload::containerId,
            ByteBufCodecs.VAR_INT, PocketCarriedBatteryPayload::targetSlotIndex,
            ByteBufCodecs.VAR_INT, PocketCarriedBatteryPayload::action,
            PocketCarriedBatteryPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PocketCarriedBatteryPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            AbstractContainerMenu menu = player.containerMenu;
            // Unlike the pocket slot payload, any open menu type is accepted here; only the
            // container id is compared.
            if (menu.containerId != payload.containerId()) return;
            // Bounds-checks the client-supplied index. For example, with 46 slots, only indices 0
            // to 45 pass.
            if (payload.targetSlotIndex() < 0 || payload.targetSlotIndex() >= menu.slots.size()) return;

            // broadcastChanges runs only on a true result, so a rejected action sends nothing
            // back.
            if (PocketInventoryBatteryActions.applyCarried(menu, payload.targetSlotIndex(), payload.action(), player)) {
                menu.broadcastChanges();
            }
        });
    }
}
