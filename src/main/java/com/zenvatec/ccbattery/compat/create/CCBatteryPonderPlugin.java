/*
 * Registers this mod's Ponder scenes under the id "cc_battery" and attaches each storyboard to the
 * item ids that should open it. Battery items of every tier and the five charger items share the
 * charging storyboards, while computer, pocket computer and turtle items from "computercraft" each
 * get their own. Scene bodies live in CCBatteryPonderScenes and are handed over as method
 * references.
 */
package com.zenvatec.ccbattery.compat.create;

import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class CCBatteryPonderPlugin implements PonderPlugin {

	@Override
	public String getModId() {
		return "cc_battery";
	}

	@Override
	public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
		// One list feeds both charging storyboards, so both can be reached from exactly the same
		// items.
		List<ResourceLocation> batteriesAndChargers = new ArrayList<>();
		// Looping over BatteryTier.values() ties in a battery for each tier, so a new tier needs
		// no edit here.
		for (BatteryTier tier : BatteryTier.values()) {
			batteriesAndChargers.add(BuiltInRegistries.ITEM.getKey(ModItems.battery(tier)));
		}
		batteriesAndChargers.add(BuiltInRegistries.ITEM.getKey(ModItems.BATTERY_CHARGER.get()));
		batteriesAndChargers.add(BuiltInRegistries.ITEM.getKey(ModItems.BATTERY_CHARGER_COPPER.get()));
		batteriesAndChargers.add(BuiltInRegistries.ITEM.getKey(ModItems.BATTERY_CHARGER_IRON.get()));
		batteriesAndChargers.add(BuiltInRegistries.ITEM.getKey(ModItems.BATTERY_CHARGER_GOLD.get()));
		batteriesAndChargers.add(BuiltInRegistries.ITEM.getKey(ModItems.BATTERY_CHARGER_DIAMOND.get()));

		helper.forComponents(batteriesAndChargers)
				.addStoryBoard("charging", CCBatteryPonderScenes::charging);

		// The power scene places blocks from "createaddition", so it is added only when that mod's
		// alternator block resolves.
		if (CCBatteryPonderScenes.hasCreateAddition()) {
			helper.forComponents(batteriesAndChargers)
					.addStoryBoard("charging_power", CCBatteryPonderScenes::chargingPower);
		}

		ResourceLocation computer = itemKey("computercraft", "computer_normal");
		ResourceLocation computerAdv = itemKey("computercraft", "computer_advanced");
		helper.forComponents(computer, computerAdv)
				.addStoryBoard("computer_ups", CCBatteryPonderScenes::computerUps);

		ResourceLocation pocket = itemKey("computercraft", "pocket_computer_normal");
		ResourceLocation pocketAdv = itemKey("computercraft", "pocket_computer_advanced");
		helper.forComponents(pocket, pocketAdv)
				.addStoryBoard("pocket_battery", CCBatteryPonderScenes::pocketBattery)
				.addStoryBoard("pocket_api", CCBatteryPonderScenes::pocketApi);

		// The dock is listed alongside both turtle items so the storyboard can be opened from
		// either side of the pairing.
		ResourceLocation dock = BuiltInRegistries.ITEM.getKey(ModItems.TURTLE_DOCK.get());
		ResourceLocation turtle = itemKey("computercraft", "turtle_normal");
		ResourceLocation turtleAdv = itemKey("computercraft", "turtle_advanced");
		helper.forComponents(dock, turtle, turtleAdv)
				.addStoryBoard("turtle_dock", CCBatteryPonderScenes::turtleDock);
	}

	/**
	 * Goes back through the registry instead of returning the built location. An id the registry
	 * does not hold resolves to its default entry, so that entry's key comes back instead of the
	 * requested id.
	 */
	private static ResourceLocation itemKey(String namespace, String path) {
		Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
		return BuiltInRegistries.ITEM.getKey(item);
	}
}
