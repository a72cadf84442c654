package com.zenvatec.ccbattery.energy;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlockEntities;
import com.zenvatec.ccbattery.registry.ModItems;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Central registration point for all NeoForge {@link Capabilities} this mod exposes.
 *
 * <p>Each capability is registered against a block entity type or item so any
 * third-party FE mod can interact with our devices using the standard NeoForge
 * capability API rather than touching our internal classes.</p>
 */
public final class ModCapabilities {

    private ModCapabilities() {}

    public static void register(RegisterCapabilitiesEvent event) {
        // Computer blocks are attached by registry id; a missing id is logged there rather than
        // failing the event.
        ComputerEnergyCapability.register(event);
        // Battery items
        for (BatteryTier tier : BatteryTier.values()) {
            event.registerItem(
                    Capabilities.EnergyStorage.ITEM,
                    (stack, ctx) -> BatteryItem.storage(stack),
                    ModItems.battery(tier));
        }
        // Battery Charger block
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.BATTERY_CHARGER.get(),
                (be, side) -> be.getEnergyCapability());
        // Battery Charger item handler (for hoppers / automation)
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.BATTERY_CHARGER.get(),
                (be, side) -> be.getItems());
        // Turtle Dock block
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.TURTLE_DOCK.get(),
                (be, side) -> be.getEnergyCapability());
    }
}
