/*
 * Treats a pocket computer stack as having a power pool made of two parts: at most one battery
 * stored inside it as a container component, plus whatever energy BackpackEnergyAccess reports for
 * a player's inventory. getInstalledBattery hands out a copy, so any change to the battery's
 * energy must be written back with setInstalledBattery. Queries add the two sources together.
 * tryDrain spends the installed battery first and asks the backpack only for the shortfall.
 * Overloads without an inventory pass null, which leaves the backpack part to
 * BackpackEnergyAccess.
 */
package com.zenvatec.ccbattery.pocket;

import com.zenvatec.ccbattery.compat.backpacks.BackpackEnergyAccess;
import com.zenvatec.ccbattery.config.BatteryConfig;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.registry.ModDataComponents;

import dan200.computercraft.shared.ModRegistry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.Nullable;

/**
 * Pocket computer power: installed battery plus optional backpack energy.
 */
public final class PocketBattery {
    private PocketBattery() {}

    /**
     * Matches on the registry path alone, so an item with either path counts whatever its
     * namespace.
     */
    public static boolean isPocketComputer(ItemStack stack) {
        if (stack.isEmpty()) return false;
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        var path = id.getPath();
        return path.equals("pocket_computer_normal") || path.equals("pocket_computer_advanced");
    }

    /**
     * Returns -1 when the stack carries no computer id component.
     */
    public static int getComputerId(ItemStack stack) {
        var id = stack.get(ModRegistry.DataComponents.COMPUTER_ID.get());
        return id == null ? -1 : id.id();
    }

    /**
     * copyOne returns a copy of the first stored stack, so editing the result leaves the pocket
     * unchanged until setInstalledBattery is called.
     */
    public static ItemStack getInstalledBattery(ItemStack pocket) {
        var container = pocket.get(ModDataComponents.INSTALLED_BATTERY.get());
        if (container == null || container.getSlots() == 0) return ItemStack.EMPTY;
        return container.copyOne();
    }

    /**
     * An empty battery removes the component instead of storing an empty container. Otherwise
     * exactly one item is kept, so passing a stack of 3 batteries stores a count of 1.
     */
    public static void setInstalledBattery(ItemStack pocket, ItemStack battery) {
        if (battery.isEmpty()) {
            pocket.remove(ModDataComponents.INSTALLED_BATTERY.get());
        } else {
            pocket.set(ModDataComponents.INSTALLED_BATTERY.get(), ItemContainerContents.fromItems(List.of(battery.copyWithCount(1))));
        }
    }

    /**
     * The stored item must be a BatteryItem, so any other item inside the component counts as no
     * battery.
     */
    public static boolean hasBattery(ItemStack pocket) {
        var battery = getInstalledBattery(pocket);
        return !battery.isEmpty() && battery.getItem() instanceof BatteryItem;
    }

    public static boolean canRun(ItemStack pocket) {
        return canRun(pocket, null);
    }

    /**
     * Installed energy is checked first, and the backpack is queried only when the battery has
     * none or is absent.
     */
    public static boolean canRun(ItemStack pocket, @Nullable Inventory inventory) {
        if (getInstalledEnergy(pocket) > 0) return true;
        return BackpackEnergyAccess.getEnergy(inventory) > 0;
    }

    public static boolean tryDrain(ItemStack pocket) {
        return tryDrain(pocket, null);
    }

    /**
     * Example: the cost is 10 and the battery holds 4. The battery drops to 0 and is written back,
     * then 6 is asked of the backpack, and the result is true only if the backpack supplies all 6.
     * Energy taken from the battery stays taken even when the result is false.
     */
    public static boolean tryDrain(ItemStack pocket, @Nullable Inventory inventory) {
        var needed = drainCost(pocket);
        // A zero or negative cost succeeds without touching either source.
        if (needed <= 0) return true;

        var remaining = needed;
        var battery = getInstalledBattery(pocket);
        if (!battery.isEmpty() && battery.getItem() instanceof BatteryItem) {
            var stored = BatteryItem.getEnergy(battery);
            var take = Math.min(stored, remaining);
            if (take > 0) {
                BatteryItem.setEnergy(battery, stored - take);
                // The battery is a copy, so it has to be stored again for the new energy to reach
                // the pocket.
                setInstalledBattery(pocket, battery);
                remaining -= take;
            }
        }
        if (remaining > 0) {
            // extract reports how much it supplied, and only that amount is subtracted from the
            // remainder.
            remaining -= BackpackEnergyAccess.extract(inventory, remaining);
        }
        return remaining <= 0;
    }

    public static int getEnergy(ItemStack pocket) {
        return getEnergy(pocket, null);
    }

    public static int getEnergy(ItemStack pocket, @Nullable Inventory inventory) {
        return getInstalledEnergy(pocket) + BackpackEnergyAccess.getEnergy(inventory);
    }

    public static int getCapacity(ItemStack pocket) {
        return getCapacity(pocket, null);
    }

    public static int getCapacity(ItemStack pocket, @Nullable Inventory inventory) {
        var capacity = getInstalledCapacity(pocket) + BackpackEnergyAccess.getCapacity(inventory);
        // Floored at 1, so a pocket with no battery and no backpack capacity reports 1, never 0.
        return Math.max(1, capacity);
    }

    public static boolean hasPowerPool(ItemStack pocket, @Nullable Inventory inventory) {
        // The backpack counts by capacity, not energy, so an empty backpack still gives the pocket
        // a power pool.
        return hasBattery(pocket) || BackpackEnergyAccess.getCapacity(inventory) > 0;
    }

    /**
     * Unlike getInstalledCapacity, this skips the BatteryItem check and passes any non-empty
     * stored stack to BatteryItem.getEnergy.
     */
    private static int getInstalledEnergy(ItemStack pocket) {
        var battery = getInstalledBattery(pocket);
        return battery.isEmpty() ? 0 : BatteryItem.getEnergy(battery);
    }

    private static int getInstalledCapacity(ItemStack pocket) {
        var battery = getInstalledBattery(pocket);
        if (!battery.isEmpty() && battery.getItem() instanceof BatteryItem item) {
            return item.tier().capacity();
        }
        return 0;
    }

    /**
     * With a battery, its tier's pocket drain applies. Without one, the configured normal drain
     * applies, which is what a pocket running only on backpack energy pays.
     */
    private static int drainCost(ItemStack pocket) {
        var battery = getInstalledBattery(pocket);
        if (!battery.isEmpty() && battery.getItem() instanceof BatteryItem item) {
            return item.tier().pocketDrain();
        }
        return BatteryConfig.NORMAL_DRAIN.get();
    }
}
