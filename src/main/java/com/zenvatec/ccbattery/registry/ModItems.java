/*
 * Registers the cc_battery items and creative tab. There is one BatteryItem per tier, each given
 * that tier's placed battery block from ModBlocks, plus a block item for each of the five chargers
 * and for the turtle dock. Every item supplier calls a ModBlocks getter, so the blocks must be
 * registered before the items are created. The tab lists the batteries first and then the block
 * items.
 */
package com.zenvatec.ccbattery.registry;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cc_battery");

    /**
     * Keyed by tier and filled once in the static block below, in enum order.
     */
    public static final Map<BatteryTier, DeferredHolder<Item, BatteryItem>> BATTERIES = new EnumMap<>(BatteryTier.class);

    // Batteries are registered before the block items
    static {
        for (var tier : BatteryTier.values()) {
            BATTERIES.put(tier, ITEMS.register(
                tier.itemId(),
                () -> new BatteryItem(tier, ModBlocks.battery(tier), new Item.Properties())
            ));
        }
    }

    public static final DeferredItem<BlockItem> BATTERY_CHARGER = ITEMS.register(
        "battery_charger",
        () -> new BlockItem(ModBlocks.BATTERY_CHARGER.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> BATTERY_CHARGER_COPPER = ITEMS.register(
        "battery_charger_copper",
        () -> new BlockItem(ModBlocks.BATTERY_CHARGER_COPPER.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> BATTERY_CHARGER_IRON = ITEMS.register(
        "battery_charger_iron",
        () -> new BlockItem(ModBlocks.BATTERY_CHARGER_IRON.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> BATTERY_CHARGER_GOLD = ITEMS.register(
        "battery_charger_gold",
        () -> new BlockItem(ModBlocks.BATTERY_CHARGER_GOLD.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> BATTERY_CHARGER_DIAMOND = ITEMS.register(
        "battery_charger_diamond",
        () -> new BlockItem(ModBlocks.BATTERY_CHARGER_DIAMOND.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> TURTLE_DOCK = ITEMS.register(
        "turtle_dock",
        () -> new BlockItem(ModBlocks.TURTLE_DOCK.get(), new Item.Properties())
    );

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
        Registries.CREATIVE_MODE_TAB,
        "cc_battery"
    );

    /**
     * The tab title comes from a translation key, and its icon is an iron battery stack built only
     * when requested.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_TABS.register(
        "main",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.cc_battery"))
            .icon(() -> new ItemStack(BATTERIES.get(BatteryTier.IRON).get()))
            .displayItems((params, output) -> {
                // Display order is the batteries in enum order, then the chargers from plain to
                // diamond, then the dock. An item left out of this list does not appear in the
                // tab.
                for (var tier : BatteryTier.values()) {
                    output.accept(BATTERIES.get(tier).get());
                }
                output.accept(BATTERY_CHARGER.get());
                output.accept(BATTERY_CHARGER_COPPER.get());
                output.accept(BATTERY_CHARGER_IRON.get());
                output.accept(BATTERY_CHARGER_GOLD.get());
                output.accept(BATTERY_CHARGER_DIAMOND.get());
                output.accept(TURTLE_DOCK.get());
            })
            .build()
    );

    private ModItems() {
    }

    /**
     * Like ModBlocks.battery, this works only once item registration has bound the holder.
     */
    public static BatteryItem battery(BatteryTier tier) {
        return BATTERIES.get(tier).get();
    }
}
