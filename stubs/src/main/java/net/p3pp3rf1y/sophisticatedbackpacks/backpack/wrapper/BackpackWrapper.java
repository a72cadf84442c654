// Stand-in for Sophisticated Backpacks' backpack wrapper: its energy storage, kept on the stack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public final class BackpackWrapper {
    private final ItemStack stack;

    private BackpackWrapper(ItemStack stack) {
        this.stack = stack;
    }

    public static BackpackWrapper fromStack(ItemStack stack) {
        return new BackpackWrapper(stack);
    }

    /** Empty when the backpack has no battery upgrade. */
    public Optional<IEnergyStorage> getEnergyStorage() {
        // Capacity comes from the item itself here, while in Sophisticated Backpacks the energy
        // storage belongs to an installed battery upgrade.
        if (!(stack.getItem() instanceof BackpackItem backpack) || backpack.getEnergyCapacity() <= 0) return Optional.empty();
        int capacity = backpack.getEnergyCapacity();
        return Optional.of(new IEnergyStorage() {
            @Override
            public int receiveEnergy(int toReceive, boolean simulate) {
                int accepted = Math.max(0, Math.min(toReceive, capacity - getEnergyStored()));
                if (!simulate) stack.set(BackpackItem.ENERGY, getEnergyStored() + accepted);
                return accepted;
            }

            @Override
            public int extractEnergy(int toExtract, boolean simulate) {
                int taken = Math.max(0, Math.min(toExtract, getEnergyStored()));
                if (!simulate) stack.set(BackpackItem.ENERGY, getEnergyStored() - taken);
                return taken;
            }

            @Override
            public int getEnergyStored() {
                return stack.getOrDefault(BackpackItem.ENERGY, 0);
            }

            @Override
            public int getMaxEnergyStored() {
                return capacity;
            }

            @Override
            public boolean canExtract() {
                return true;
            }

            @Override
            public boolean canReceive() {
                return true;
            }
        });
    }
}
