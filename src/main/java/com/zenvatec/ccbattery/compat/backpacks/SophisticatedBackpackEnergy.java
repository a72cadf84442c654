/*
 * Implements the backpack Handler by scanning every slot of the player inventory and treating each
 * backpack stack whose energy storage has a positive maximum as one FE store. Energy and capacity
 * are sums over all such backpacks, and extraction drains them in slot order until the request is
 * met. energyOf is the shared filter that turns a stack into a storage or null.
 */
package com.zenvatec.ccbattery.compat.backpacks;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

final class SophisticatedBackpackEnergy implements BackpackEnergyAccess.Handler {

	@Override
	public int getEnergy(Inventory inventory) {
		int total = 0;
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			IEnergyStorage storage = energyOf(inventory.getItem(i));
			if (storage != null) {
				total += storage.getEnergyStored();
			}
		}
		return total;
	}

	@Override
	public int getCapacity(Inventory inventory) {
		int total = 0;
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			IEnergyStorage storage = energyOf(inventory.getItem(i));
			if (storage != null) {
				total += storage.getMaxEnergyStored();
			}
		}
		return total;
	}

	@Override
	public int extract(Inventory inventory, int amount) {
		int remaining = amount;
		// The loop stops once remaining reaches 0, so later backpacks are left untouched; asking
		// for 500 with 300 in one backpack and 400 in a later one takes 300, then 200.
		for (int i = 0; i < inventory.getContainerSize() && remaining > 0; i++) {
			IEnergyStorage storage = energyOf(inventory.getItem(i));
			// Backpacks whose storage refuses extraction still count in getEnergy but are skipped
			// here.
			if (storage != null && storage.canExtract()) {
				remaining -= storage.extractEnergy(remaining, false);
			}
		}
		// Returns the amount actually removed, which is less than the request when the backpacks
		// run short.
		return amount - remaining;
	}

	private static IEnergyStorage energyOf(ItemStack stack) {
		if (stack.isEmpty() || !(stack.getItem() instanceof BackpackItem)) {
			return null;
		}
		// Storages reporting a maximum of zero are dropped, so such a backpack counts as having no
		// storage at all.
		return BackpackWrapper.fromStack(stack)
				.getEnergyStorage()
				.filter(storage -> storage.getMaxEnergyStored() > 0)
				.orElse(null);
	}
}
