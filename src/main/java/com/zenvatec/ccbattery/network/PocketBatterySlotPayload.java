/*
 * Lets a client ask the server to insert a battery from the cursor into the open pocket computer's
 * slot (action 0), or to take the installed battery onto an empty cursor (action 1). The handler
 * runs on the server thread. It first confirms that the player's open menu is a computer menu with
 * the same container id. It then finds the real pocket computer stack and moves the item, then
 * syncs the menu back to the client.
 */
package com.zenvatec.ccbattery.network;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.pocket.PocketBattery;

import dan200.computercraft.shared.computer.core.ServerComputer;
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
 * C2S-пакет для установки (action 0) или снятия (action 1) батарейки в слоте
 * карманного компьютера, меню которого сейчас открыто у игрока.
 */
public record PocketBatterySlotPayload(int containerId, int action) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PocketBatterySlotPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cc_battery", "pocket_battery_slot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PocketBatterySlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PocketBatterySlotPayload::containerId,
            ByteBufCodecs.VAR_INT, PocketBatterySlotPayload::action,
            PocketBatterySlotPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PocketBatterySlotPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            AbstractContainerMenu currentMenu = player.containerMenu;
            // Rejects packets for a menu that has since closed or changed, because the container
            // id must match the menu open right now.
            if (!(currentMenu instanceof AbstractComputerMenu menu) || menu.containerId != payload.containerId()) return;

            ItemStack pocket = findLivePocket(player, menu);
            if (pocket.isEmpty()) return;

            ItemStack carried = player.containerMenu.getCarried();

            if (payload.action() == 0) {
                if (!(carried.getItem() instanceof BatteryItem) || PocketBattery.hasBattery(pocket)) return;
                // split(1) takes one battery off the cursor stack. For example, a stack of 3
                // installs 1 and leaves 2 on the cursor; a stack of 1 leaves an empty stack.
                ItemStack toInstall = carried.split(1);
                PocketBattery.setInstalledBattery(pocket, toInstall);
                // carried уже уменьшен split'ом — возвращаем его на курсор.
                player.containerMenu.setCarried(carried);
            } else if (payload.action() == 1) {
                // Removal needs an empty cursor, so the taken battery never overwrites anything
                // the player is holding.
                if (!PocketBattery.hasBattery(pocket) || !carried.isEmpty()) return;
                ItemStack battery = PocketBattery.getInstalledBattery(pocket);
                PocketBattery.setInstalledBattery(pocket, ItemStack.EMPTY);
                player.containerMenu.setCarried(battery);
            }

            // This sends changed slots and the cursor stack to the client. It also runs when the
            // action code matched neither branch.
            player.containerMenu.broadcastChanges();
        });
    }

    /**
     * The change must land on the stack in the player's inventory, so this searches every
     * inventory slot for a pocket computer with the menu computer's id and returns the first
     * match. If getComputer throws UnsupportedOperationException, or no slot matches, it falls
     * back to the menu's display stack. That fallback is used only if it is a pocket computer;
     * otherwise ItemStack.EMPTY is returned and the handler stops.
     */
    private static ItemStack findLivePocket(ServerPlayer player, AbstractComputerMenu menu) {
        try {
            ServerComputer computer = menu.getComputer();
            int id = computer.getID();
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (PocketBattery.isPocketComputer(stack) && PocketBattery.getComputerId(stack) == id) {
                    return stack;
                }
            }
        } catch (UnsupportedOperationException e) {
            // Компьютер недоступен — берём отображаемый стак меню.
        }
        ItemStack display = menu.getDisplayStack();
        return PocketBattery.isPocketComputer(display) ? display : ItemStack.EMPTY;
    }
}
