/*
 * Gives the rest of the mod one static entry point for reading and draining FE from backpack items
 * in a player inventory. Calls go through a Handler chosen once at class load: NONE, which answers
 * 0 to everything, or SophisticatedBackpackEnergy when "sophisticatedbackpacks" is loaded. Null
 * inventories and non-positive amounts are turned away here, so the handlers never see them.
 */
package com.zenvatec.ccbattery.compat.backpacks;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.fml.ModList;

/**
 * Reads / extracts FE from Sophisticated Backpacks in a player's inventory.
 */
public final class BackpackEnergyAccess {

	/**
	 * Fixed for the life of the class, and isAvailable tests it by identity against NONE.
	 */
	private static final Handler HANDLER = create();

	private BackpackEnergyAccess() {
	}

	private static Handler create() {
		if (!ModList.get().isLoaded("sophisticatedbackpacks")) {
			return Handler.NONE;
		}
		// The backpack-specific handler is constructed only on this branch, after the mod id check
		// passes.
		return new SophisticatedBackpackEnergy();
	}

	public static boolean isAvailable() {
		return HANDLER != Handler.NONE;
	}

	public static int getEnergy(Inventory inventory) {
		return inventory == null ? 0 : HANDLER.getEnergy(inventory);
	}

	public static int getCapacity(Inventory inventory) {
		return inventory == null ? 0 : HANDLER.getCapacity(inventory);
	}

	public static int extract(Inventory inventory, int amount) {
		if (inventory == null || amount <= 0) {
			return 0;
		}
		return HANDLER.extract(inventory, amount);
	}

	public interface Handler {
		int getEnergy(Inventory inventory);

		int getCapacity(Inventory inventory);

		int extract(Inventory inventory, int amount);

		/**
		 * Shared stateless fallback; it is also the marker that isAvailable checks for.
		 */
		Handler NONE = new Handler() {
			@Override
			public int getEnergy(Inventory inventory) {
				return 0;
			}

			@Override
			public int getCapacity(Inventory inventory) {
				return 0;
			}

			@Override
			public int extract(Inventory inventory, int amount) {
				return 0;
			}
		};
	}
}
