/*
 * Moves a battery into or out of a pocket computer through container menu interactions, in two
 * cases. In one, the pocket sits in a slot and the cursor holds a battery or nothing
 * (resolveAction and apply). In the other, the cursor holds the pocket and the target slot holds a
 * battery or is empty (resolveCarriedPocket and applyCarried). Resolve methods only pick
 * ACTION_INSTALL, ACTION_REMOVE or -1. Apply methods recheck their conditions against the live
 * menu and return false before changing anything when a check fails. Battery state lives in the
 * pocket's component through PocketBattery, and each success marks the slot changed.
 */
package com.zenvatec.ccbattery.pocket;

import com.zenvatec.ccbattery.item.BatteryItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Installs or removes a pocket computer's battery through container menu slots, without opening its GUI.
 */
public final class PocketInventoryBatteryActions {
    /**
     * Action codes shared by both paths; the resolve methods return -1 when neither applies.
     */
    public static final int ACTION_INSTALL = 0;
    public static final int ACTION_REMOVE = 1;

    private PocketInventoryBatteryActions() {}

    public static boolean apply(AbstractContainerMenu menu, int slotIndex, int action) {
        // An out-of-range index is rejected before getSlot is reached.
        if (slotIndex < 0 || slotIndex >= menu.slots.size()) return false;
        var slot = menu.getSlot(slotIndex);
        var pocket = slot.getItem();
        if (!PocketBattery.isPocketComputer(pocket)) return false;

        var carried = menu.getCarried();
        if (action == ACTION_INSTALL) {
            if (!(carried.getItem() instanceof BatteryItem) || PocketBattery.hasBattery(pocket)) return false;
            // split(1) takes a single battery off the carried stack, so carrying 3 installs one
            // and leaves 2 on the cursor.
            var toInstall = carried.split(1);
            PocketBattery.setInstalledBattery(pocket, toInstall);
            // A stack split down to zero is replaced by the EMPTY constant.
            menu.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
            slot.setChanged();
            return true;
        }

        if (action == ACTION_REMOVE) {
            if (!PocketBattery.hasBattery(pocket)) return false;
            var battery = PocketBattery.getInstalledBattery(pocket);
            // With an empty cursor, the battery simply moves from the pocket to the cursor.
            if (carried.isEmpty()) {
                PocketBattery.setInstalledBattery(pocket, ItemStack.EMPTY);
                menu.setCarried(battery);
                slot.setChanged();
                return true;
            }
            // Swaps only a single carried battery, because setInstalledBattery keeps one item and
            // a larger stack would shrink to 1.
            if (carried.getItem() instanceof BatteryItem && carried.getCount() == 1) {
                PocketBattery.setInstalledBattery(pocket, carried.copy());
                menu.setCarried(battery);
                slot.setChanged();
                return true;
            }
        }
        return false;
    }

    public static int resolveAction(ItemStack pocket, ItemStack carried) {
        var installed = PocketBattery.getInstalledBattery(pocket);
        // Tests the raw installed stack rather than hasBattery, whereas apply requires a
        // BatteryItem.
        if (installed.isEmpty() && carried.getItem() instanceof BatteryItem) return ACTION_INSTALL;
        if (!installed.isEmpty() && (carried.isEmpty() || (carried.getItem() instanceof BatteryItem && carried.getCount() == 1))) {
            return ACTION_REMOVE;
        }
        return -1;
    }

    /**
     * Pocket carried over a target slot: install the slot's battery, or remove the battery into an empty slot.
     */
    public static int resolveCarriedPocket(Slot target, ItemStack pocket) {
        // An empty target takes the battery out, and a battery in the target goes in only when the
        // pocket has none. Every other case gives -1.
        if (!PocketBattery.isPocketComputer(pocket)) return -1;
        var installed = PocketBattery.hasBattery(pocket);
        var targetItem = target.getItem();
        if (targetItem.isEmpty() && installed) return ACTION_REMOVE;
        if (targetItem.getItem() instanceof BatteryItem && !installed) return ACTION_INSTALL;
        return -1;
    }

    /**
     * The carried pocket is edited in place through its component, then set on the cursor again
     * after each change.
     */
    public static boolean applyCarried(AbstractContainerMenu menu, int targetSlotIndex, int action, Player player) {
        if (targetSlotIndex < 0 || targetSlotIndex >= menu.slots.size()) return false;
        var target = menu.getSlot(targetSlotIndex);
        var pocket = menu.getCarried();
        if (!PocketBattery.isPocketComputer(pocket)) return false;

        if (action == ACTION_INSTALL) {
            var battery = target.getItem();
            if (!(battery.getItem() instanceof BatteryItem) || PocketBattery.hasBattery(pocket)) return false;
            // The slot can forbid pickup, which stops the battery from being taken out of it.
            if (!target.mayPickup(player)) return false;
            var toInstall = target.remove(1);
            // If the slot yields nothing, the pocket is left untouched.
            if (toInstall.isEmpty()) return false;
            PocketBattery.setInstalledBattery(pocket, toInstall);
            menu.setCarried(pocket);
            target.setChanged();
            return true;
        }

        if (action == ACTION_REMOVE) {
            if (!PocketBattery.hasBattery(pocket) || !target.getItem().isEmpty()) return false;
            var battery = PocketBattery.getInstalledBattery(pocket);
            // Placement is checked before the battery leaves the pocket, so a slot that refuses it
            // causes no loss.
            if (!target.mayPlace(battery)) return false;
            PocketBattery.setInstalledBattery(pocket, ItemStack.EMPTY);
            target.set(battery);
            target.setChanged();
            menu.setCarried(pocket);
            return true;
        }
        return false;
    }
}
