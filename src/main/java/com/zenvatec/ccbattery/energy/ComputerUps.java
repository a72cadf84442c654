package com.zenvatec.ccbattery.energy;

import com.zenvatec.ccbattery.item.BatteryItem;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * UPS (uninterruptible power supply) integration.
 *
 * <p>The {@link ComputerEnergyAttachments#INSTALLED_BATTERY INSTALLED_BATTERY} attachment holds
 * an {@link ItemContainerContents} whose first slot is the installed battery. When energy
 * is pulled out through {@link ComputerEnergyStorage} this battery is drained first, and
 * when energy is pushed in the battery is filled first.</p>
 */
public final class ComputerUps {

    private ComputerUps() {}

    /** Returns the currently-installed battery, or {@link ItemStack#EMPTY} if none. */
    public static ItemStack getInstalledBattery(AbstractComputerBlockEntity be) {
        // copyOne returns a copy, so edits to the returned stack reach the attachment only through
        // setInstalledBattery.
        ItemContainerContents contents = be.getData(ComputerEnergyAttachments.INSTALLED_BATTERY.get());
        // A null or slotless attachment means no battery is installed.
        if (contents == null || contents.getSlots() == 0) return ItemStack.EMPTY;
        return contents.copyOne();
    }

    public static void setInstalledBattery(AbstractComputerBlockEntity be, ItemStack battery) {
        if (battery.isEmpty()) {
            be.setData(ComputerEnergyAttachments.INSTALLED_BATTERY.get(), ItemContainerContents.EMPTY);
        } else {
            be.setData(ComputerEnergyAttachments.INSTALLED_BATTERY.get(),
                    ItemContainerContents.fromItems(List.of(battery.copyWithCount(1))));
        }
        be.setChanged();
    }

    public static boolean hasBattery(AbstractComputerBlockEntity be) {
        ItemStack battery = getInstalledBattery(be);
        // Only BatteryItem stacks count as a battery for charging, draining and the FE view.
        return !battery.isEmpty() && battery.getItem() instanceof BatteryItem;
    }

    /** Whether the installed battery stores any energy — {@code false} when empty or absent. */
    public static boolean batteryHasEnergy(AbstractComputerBlockEntity be) {
        ItemStack battery = getInstalledBattery(be);
        return !battery.isEmpty() && BatteryItem.getEnergy(battery) > 0;
    }

    public static int getBatteryEnergy(AbstractComputerBlockEntity be) {
        ItemStack battery = getInstalledBattery(be);
        return battery.isEmpty() ? 0 : BatteryItem.getEnergy(battery);
    }

    public static int getBatteryCapacity(AbstractComputerBlockEntity be) {
        ItemStack battery = getInstalledBattery(be);
        if (battery.isEmpty() || !(battery.getItem() instanceof BatteryItem item)) return 0;
        // The capacity comes from the battery's tier; anything that is not a BatteryItem reports
        // 0.
        return item.tier().capacity();
    }

    /**
     * Puts up to {@code maxReceive} FE into the installed battery.
     *
     * @return total amount accepted (capped at remaining capacity, by tier receive
     *         limit, and by {@code maxReceive})
     */
    public static int chargeBattery(AbstractComputerBlockEntity be, int maxReceive, boolean simulate) {
        if (maxReceive <= 0 || !hasBattery(be)) return 0;
        ItemStack battery = getInstalledBattery(be);
        if (!(battery.getItem() instanceof BatteryItem item)) return 0;

        int stored = BatteryItem.getEnergy(battery);
        int space = item.tier().capacity() - stored;
        if (space <= 0) return 0;
        // Limited by space, the request and the tier rate. For example, capacity 1000 with 900
        // stored, a request of 500 and a tier limit of 50 accepts 50.
        int accepted = Math.min(space, Math.min(maxReceive, item.tier().maxReceive()));

        if (!simulate && accepted > 0) {
            BatteryItem.setEnergy(battery, stored + accepted);
            // Writes the changed copy back and marks the block entity changed.
            setInstalledBattery(be, battery);
        }
        return accepted;
    }

    /**
     * Pulls up to {@code amount} FE out of the installed battery.
     *
     * @return amount actually drained
     */
    public static int drainBattery(AbstractComputerBlockEntity be, int amount, boolean simulate) {
        if (amount <= 0 || !hasBattery(be)) return 0;
        ItemStack battery = getInstalledBattery(be);
        int stored = BatteryItem.getEnergy(battery);
        // No tier extract limit applies here. For example, 30 stored and a request of 50 drains
        // 30.
        int taken = Math.min(stored, amount);

        if (!simulate && taken > 0) {
            BatteryItem.setEnergy(battery, stored - taken);
            setInstalledBattery(be, battery);
        }
        return taken;
    }
}
