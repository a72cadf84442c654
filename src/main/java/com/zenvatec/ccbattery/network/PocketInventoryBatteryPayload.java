/*
 * Asks the server to act on the battery of a pocket computer that sits in a given slot of the open
 * menu, without the computer being open. The handler checks the container id and the slot range.
 * It requires the slot to hold a pocket computer the player may pick up, then delegates to
 * PocketInventoryBatteryActions.apply, which interprets the action code. The menu is re-synced
 * only when that call reports a change.
 */
package com.zenvatec.ccbattery.network;

import com.zenvatec.ccbattery.pocket.PocketBattery;
import com.zenvatec.ccbattery.pocket.PocketInventoryBatteryActions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S-пакет для действия с батарейкой карманного компьютера, лежащего в слоте
 * {@code slotIndex} открытого меню. Само действие выполняет
 * {@link PocketInventoryBatteryActions#apply}.
 */
public record PocketInventoryBatteryPayload(int containerId, int slotIndex, int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PocketInventoryBatteryPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cc_battery", "pocket_inv_battery"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PocketInventoryBatteryPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PocketInventoryBatteryPayload::containerId,
            ByteBufCodecs.VAR_INT, PocketInventoryBatteryPayload::slotIndex,
            ByteBufCodecs.VAR_INT, PocketInventoryBatteryPayload::action,
            PocketInventoryBatteryPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PocketInventoryBatteryPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            AbstractContainerMenu menu = player.containerMenu;
            // A mismatched id means the packet targets a menu the player no longer has open, so it
            // is dropped.
            if (menu.containerId != payload.containerId()) return;
            // The index comes from the client, so it is checked before getSlot. Negative values or
            // values at or beyond the slot count are ignored.
            if (payload.slotIndex() < 0 || payload.slotIndex() >= menu.slots.size()) return;

            Slot slot = menu.getSlot(payload.slotIndex());
            // Принимаем действие только над карманным компьютером, который сейчас лежит
            // в этом слоте на сервере и который игрок может забрать.
            if (!PocketBattery.isPocketComputer(slot.getItem()) || !slot.mayPickup(player)) return;

            // The slot index is passed rather than the stack, so the actions operate on the live
            // slot contents.
            if (PocketInventoryBatteryActions.apply(menu, payload.slotIndex(), payload.action())) {
                menu.broadcastChanges();
            }
        });
    }
}
