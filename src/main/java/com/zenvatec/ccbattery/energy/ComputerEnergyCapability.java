/*
 * Attaches the FE energy-storage capability to the normal and advanced computer block entity
 * types, which are looked up by registry id while capabilities are being registered. For each
 * block entity that ComputerPower.isPoweredComputerBlock accepts, the provider returns a new
 * ComputerEnergyStorage wrapper. Any other block entity gets null, so it exposes no energy
 * capability.
 */
package com.zenvatec.ccbattery.energy;

import com.zenvatec.ccbattery.CCBattery;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Exposes normal and advanced computer blocks as a NeoForge {@link IEnergyStorage}
 * capability so any FE network can charge or drain them.
 */
public final class ComputerEnergyCapability {

    private ComputerEnergyCapability() {}

    public static void register(RegisterCapabilitiesEvent event) {
        registerFor(event, ResourceLocation.fromNamespaceAndPath("computercraft", "computer_normal"));
        registerFor(event, ResourceLocation.fromNamespaceAndPath("computercraft", "computer_advanced"));
    }

    private static void registerFor(RegisterCapabilitiesEvent event, ResourceLocation id) {
        BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id);
        // If no block entity type is registered under this id, the error is logged and only this
        // id is skipped, so the other computer type still gets its capability.
        if (type == null) {
            CCBattery.LOGGER.error("Could not find block entity type {} — FE capability not attached", id);
            return;
        }
        // The side argument is ignored, so every face sees the same view. Each query builds a new
        // wrapper, while the energy itself lives in the block entity's attachments.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                type,
                (be, side) -> ComputerPower.isPoweredComputerBlock((AbstractComputerBlockEntity) be)
                        ? ComputerPower.storage((AbstractComputerBlockEntity) be)
                        : null);
        CCBattery.LOGGER.info("Attached FE capability to {}", id);
    }
}
