/*
 * Declares the cc_battery block registry. It holds one placed battery block per BatteryTier in an
 * EnumMap, five charger blocks that differ only in id and map colour, and the turtle dock. Static
 * initialisation runs in textual order, so the tier loop registers batteries before the charger
 * and dock fields. Each block object is created only when the deferred register fires, so
 * battery(tier) works only after that.
 */
package com.zenvatec.ccbattery.registry;

import com.zenvatec.ccbattery.block.BatteryChargerBlock;
import com.zenvatec.ccbattery.block.PlacedBatteryBlock;
import com.zenvatec.ccbattery.block.TurtleDockBlock;
import com.zenvatec.ccbattery.item.BatteryTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("cc_battery");

    /**
     * Keyed by tier and filled once in the static block below.
     */
    public static final Map<BatteryTier, DeferredBlock<PlacedBatteryBlock>> BATTERIES = new EnumMap<>(BatteryTier.class);

    // Batteries are registered before the chargers and the dock
    static {
        for (var tier : BatteryTier.values()) {
            // Each tier's block uses the tier's item id, so the block and its item share a name.
            BATTERIES.put(tier, BLOCKS.register(
                tier.itemId(),
                () -> new PlacedBatteryBlock(tier, BlockBehaviour.Properties.of()
                    .mapColor(mapColor(tier))
                    .strength(1f / 15f)
                    .sound(SoundType.METAL)
                    .noOcclusion())
            ));
        }
    }

    public static final DeferredBlock<BatteryChargerBlock> BATTERY_CHARGER = registerCharger("battery_charger", MapColor.COLOR_BLACK);
    public static final DeferredBlock<BatteryChargerBlock> BATTERY_CHARGER_COPPER = registerCharger("battery_charger_copper", MapColor.COLOR_ORANGE);
    public static final DeferredBlock<BatteryChargerBlock> BATTERY_CHARGER_IRON = registerCharger("battery_charger_iron", MapColor.METAL);
    public static final DeferredBlock<BatteryChargerBlock> BATTERY_CHARGER_GOLD = registerCharger("battery_charger_gold", MapColor.GOLD);
    public static final DeferredBlock<BatteryChargerBlock> BATTERY_CHARGER_DIAMOND = registerCharger("battery_charger_diamond", MapColor.DIAMOND);
    public static final DeferredBlock<TurtleDockBlock> TURTLE_DOCK = BLOCKS.register(
        "turtle_dock",
        () -> new TurtleDockBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_CYAN)
            .strength(3.5f)
            .requiresCorrectToolForDrops()
            .sound(SoundType.METAL))
    );

    private ModBlocks() {
    }

    /**
     * The holder is unbound until the blocks register, so this must be called after that point.
     */
    public static PlacedBatteryBlock battery(BatteryTier tier) {
        return BATTERIES.get(tier).get();
    }

    private static DeferredBlock<BatteryChargerBlock> registerCharger(String id, MapColor mapColor) {
        return BLOCKS.register(id, () -> new BatteryChargerBlock(BlockBehaviour.Properties.of()
            .mapColor(mapColor)
            .strength(3.5f)
            .requiresCorrectToolForDrops()
            .sound(SoundType.METAL)));
    }

    /**
     * The switch expression has no default, so a new BatteryTier constant will not compile until
     * it gets a colour here. NETHERITE shares black with the plain charger.
     */
    private static MapColor mapColor(BatteryTier tier) {
        return switch (tier) {
            case COPPER -> MapColor.COLOR_ORANGE;
            case IRON -> MapColor.METAL;
            case GOLD -> MapColor.GOLD;
            case DIAMOND -> MapColor.DIAMOND;
            case NETHERITE -> MapColor.COLOR_BLACK;
        };
    }
}
