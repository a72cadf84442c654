/*
 * Registers three block entity types under the cc_battery namespace, each bound to the blocks that
 * may host it. One charger type is shared by all five charger blocks, one placed-battery type by
 * the block of every battery tier, and the turtle dock has its own. The block lookups run inside
 * the supplier lambdas, so the blocks in ModBlocks must already be registered when these types are
 * built.
 */
package com.zenvatec.ccbattery.registry;

import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.block.PlacedBatteryBlockEntity;
import com.zenvatec.ccbattery.block.TurtleDockBlockEntity;
import com.zenvatec.ccbattery.item.BatteryTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cc_battery");

    /**
     * build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BatteryChargerBlockEntity>> BATTERY_CHARGER = BLOCK_ENTITIES.register(
        "battery_charger",
        () -> BlockEntityType.Builder.of(
            BatteryChargerBlockEntity::new,
            ModBlocks.BATTERY_CHARGER.get(),
            ModBlocks.BATTERY_CHARGER_COPPER.get(),
            ModBlocks.BATTERY_CHARGER_IRON.get(),
            ModBlocks.BATTERY_CHARGER_GOLD.get(),
            ModBlocks.BATTERY_CHARGER_DIAMOND.get()
        ).build(null)
    );

    /**
     * batteryBlocks is called only when the supplier runs, not when the class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedBatteryBlockEntity>> PLACED_BATTERY = BLOCK_ENTITIES.register(
        "placed_battery",
        () -> BlockEntityType.Builder.of(
            PlacedBatteryBlockEntity::new,
            batteryBlocks()
        ).build(null)
    );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TurtleDockBlockEntity>> TURTLE_DOCK = BLOCK_ENTITIES.register(
        "turtle_dock",
        () -> BlockEntityType.Builder.of(
            TurtleDockBlockEntity::new,
            ModBlocks.TURTLE_DOCK.get()
        ).build(null)
    );

    private ModBlockEntities() {
    }

    /**
     * The array is sized to the tier count and filled in enum order. ModBlocks registers a block
     * for every tier, so each entry is filled.
     */
    private static Block[] batteryBlocks() {
        var blocks = new Block[BatteryTier.values().length];
        var i = 0;
        for (var tier : BatteryTier.values()) {
            blocks[i++] = ModBlocks.battery(tier);
        }
        return blocks;
    }
}
