/*
 * Adapts a battery ItemStack to NeoForge's IEnergyStorage by reading and writing its charge
 * through BatteryItem.getEnergy and setEnergy, with limits taken from the BatteryTier. Nothing is
 * cached, so every call sees the stack's current charge.
 */
package com.zenvatec.ccbattery.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * NeoForge energy capability wrapper for battery items.
 */
public final class BatteryEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final BatteryTier tier;

    public BatteryEnergyStorage(ItemStack stack, BatteryTier tier) {
        this.stack = stack;
        this.tier = tier;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (maxReceive <= 0) {
            return 0;
        }
        int stored = BatteryItem.getEnergy(stack);
        int space = tier.capacity() - stored;
        if (space <= 0) {
            return 0;
        }

        // Accepts the smallest of free space, request and tier receive limit: with capacity 1000,
        // stored 900, request 500 and a limit of 200, the result is min(100, min(500, 200)) = 100.
        int accepted = Math.min(space, Math.min(maxReceive, tier.maxReceive()));
        if (!simulate) {
            BatteryItem.setEnergy(stack, stored + accepted);
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (maxExtract <= 0) {
            return 0;
        }
        int stored = BatteryItem.getEnergy(stack);
        // Extraction has no per-tier rate limit and is capped only by the stored charge.
        int extracted = Math.min(stored, maxExtract);
        // Skips the write when nothing comes out, so an empty battery's stack is left as it is.
        if (!simulate && extracted > 0) {
            BatteryItem.setEnergy(stack, stored - extracted);
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return BatteryItem.getEnergy(stack);
    }

    @Override
    public int getMaxEnergyStored() {
        return tier.capacity();
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
