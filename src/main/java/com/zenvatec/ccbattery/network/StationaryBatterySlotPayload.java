/*
 * Lets a client install a battery into a placed computer's UPS (action 0), or remove or swap the
 * installed one (action 1). The handler resolves the open computer menu to its block entity
 * through ComputerPower.findComputer. It then changes the battery through ComputerUps and the
 * cursor stack, and syncs the menu. resolveAction applies the same conditions on the client side
 * to choose which code, if any, to send.
 */
package com.zenvatec.ccbattery.network;

import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S-пакет для установки (action 0) или снятия/замены (action 1) батарейки
 * у компьютера, стоящего в мире, меню которого сейчас открыто у игрока.
 */
public record StationaryBatterySlotPayload(int containerId, int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StationaryBatterySlotPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cc_battery", "stationary_battery_slot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, StationaryBatterySlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, StationaryBatterySlotPayload::containerId,
            ByteBufCodecs.VAR_INT, StationaryBatterySlotPayload::action,
            StationaryBatterySlotPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StationaryBatterySlotPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            AbstractContainerMenu currentMenu = player.containerMenu;
            // The open menu must be a computer menu whose container id matches the packet;
            // otherwise the packet is stale and ignored.
            if (!(currentMenu instanceof AbstractComputerMenu menu) || menu.containerId != payload.containerId()) return;

            AbstractComputerBlockEntity be;
            try {
                // If getComputer throws UnsupportedOperationException, or no block entity is
                // found, there is nothing to change and the handler returns.
                be = ComputerPower.findComputer(menu.getComputer());
            } catch (UnsupportedOperationException e) {
                return;
            }
            if (be == null) return;

            ItemStack carried = menu.getCarried();
            // Read before any change, so action 1 can still hand the old battery to the cursor
            // after the slot has been cleared or replaced.
            ItemStack installed = ComputerUps.getInstalledBattery(be);

            if (payload.action() == 0) {
                if (!(carried.getItem() instanceof BatteryItem) || ComputerUps.hasBattery(be)) return;
                ItemStack toInstall = carried.split(1);
                ComputerUps.setInstalledBattery(be, toInstall);
                // After split(1) a one-item cursor stack becomes empty; it is replaced with
                // ItemStack.EMPTY rather than left as a zero-count stack.
                menu.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
            } else if (payload.action() == 1) {
                if (!ComputerUps.hasBattery(be)) return;
                // With an empty cursor, the battery is simply taken out onto the cursor.
                if (carried.isEmpty()) {
                    ComputerUps.setInstalledBattery(be, ItemStack.EMPTY);
                    menu.setCarried(installed);
                } else if (carried.getItem() instanceof BatteryItem && carried.getCount() == 1) {
                    ComputerUps.setInstalledBattery(be, carried.copy());
                    menu.setCarried(installed);
                }
            }

            // Sends the updated cursor and slot state to the client. This also runs when no branch
            // made a change.
            menu.broadcastChanges();
        });
    }

    /**
     * Код действия для сервера по установленной батарейке и стаку на курсоре:
     * {@code 0} — установить, {@code 1} — снять или заменить, {@code -1} — действия нет.
     */
    public static int resolveAction(ItemStack installed, ItemStack carried) {
        // Examples: an empty slot with 3 batteries on the cursor gives 0. An installed battery
        // with an empty cursor, or with a single battery, gives 1. An installed battery with 2
        // batteries on the cursor gives -1.
        if (installed.isEmpty() && carried.getItem() instanceof BatteryItem) return 0;
        if (!installed.isEmpty() && (carried.isEmpty() || (carried.getItem() instanceof BatteryItem && carried.getCount() == 1))) {
            return 1;
        }
        return -1;
    }
}
