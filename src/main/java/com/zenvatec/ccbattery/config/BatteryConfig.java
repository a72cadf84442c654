/*
 * Declares the mod's NeoForge config spec and exposes a few of its values through static getters.
 * Every value is defined on one shared builder in textual order. The static blocks between the
 * fields push and pop sections: stationary computer settings sit at the top level, tier values go
 * under pocketBatteries, charger limits under charger, and dock settings under dock. SPEC is built
 * only after the last pop.
 */
package com.zenvatec.ccbattery.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BatteryConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue REQUIRE_ENERGY = BUILDER
            .comment("If true, computers require energy to run (stationary FE / pocket batteries).")
            .define("requireEnergy", true);

    public static final ModConfigSpec.BooleanValue AUTO_REBOOT = BUILDER
            .comment("If true, computers that brown out will automatically turn back on when power returns.")
            .define("autoReboot", true);

    /**
     * Per-family drain and capacity for stationary computers. Drains accept 0, while capacities
     * must be at least 1, and the advanced family defaults higher in both (12 against 4, 1200
     * against 400).
     */
    public static final ModConfigSpec.IntValue NORMAL_DRAIN = BUILDER
            .defineInRange("normalDrain", 4, 0, 10000);

    public static final ModConfigSpec.IntValue ADVANCED_DRAIN = BUILDER
            .defineInRange("advancedDrain", 12, 0, 10000);

    public static final ModConfigSpec.IntValue NORMAL_CAPACITY = BUILDER
            .defineInRange("normalCapacity", 400, 1, 10_000_000);

    public static final ModConfigSpec.IntValue ADVANCED_CAPACITY = BUILDER
            .defineInRange("advancedCapacity", 1200, 1, 10_000_000);

    /**
     * The same key maxReceive is reused in the charger and dock sections, which only works because
     * each of those sits under its own pushed path.
     */
    public static final ModConfigSpec.IntValue MAX_RECEIVE = BUILDER
            .defineInRange("maxReceive", 256, 1, 100_000);

    public static final ModConfigSpec.IntValue MAX_EXTRACT = BUILDER
            .comment("Max FE/t that can be pulled from a stationary computer (UPS then capacitor). Pull only; no auto-push.")
            .defineInRange("maxExtract", 256, 1, 100_000);

    static {
        // Static blocks and field initializers run top to bottom, so this push must stay above the
        // tier fields. Moving a define across a push or pop moves its key into another section.
        BUILDER.push("pocketBatteries");
    }

    // Pocket battery tiers
    public static final ModConfigSpec.IntValue COPPER_CAPACITY = BUILDER
            .defineInRange("copperCapacity", 8_000, 1, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue IRON_CAPACITY = BUILDER
            .defineInRange("ironCapacity", 32_000, 1, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue GOLD_CAPACITY = BUILDER
            .defineInRange("goldCapacity", 128_000, 1, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue DIAMOND_CAPACITY = BUILDER
            .defineInRange("diamondCapacity", 512_000, 1, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue NETHERITE_CAPACITY = BUILDER
            .defineInRange("netheriteCapacity", 2_048_000, 1, Integer.MAX_VALUE);

    /**
     * Default receive rates double per tier, from copper's 40 FE/t to netherite's 640 FE/t.
     */
    public static final ModConfigSpec.IntValue COPPER_RECEIVE = BUILDER
            .defineInRange("copperReceive", 40, 1, 100_000);
    public static final ModConfigSpec.IntValue IRON_RECEIVE = BUILDER
            .defineInRange("ironReceive", 80, 1, 100_000);
    public static final ModConfigSpec.IntValue GOLD_RECEIVE = BUILDER
            .defineInRange("goldReceive", 160, 1, 100_000);
    public static final ModConfigSpec.IntValue DIAMOND_RECEIVE = BUILDER
            .defineInRange("diamondReceive", 320, 1, 100_000);
    public static final ModConfigSpec.IntValue NETHERITE_RECEIVE = BUILDER
            .defineInRange("netheriteReceive", 640, 1, 100_000);

    /**
     * Tier drains grow far more slowly than capacity: netherite drains 4 against copper's 2 while
     * holding 256 times the energy (2,048,000 against 8,000).
     */
    public static final ModConfigSpec.IntValue COPPER_DRAIN = BUILDER
            .defineInRange("copperDrain", 2, 0, 10000);
    public static final ModConfigSpec.IntValue IRON_DRAIN = BUILDER
            .defineInRange("ironDrain", 2, 0, 10000);
    public static final ModConfigSpec.IntValue GOLD_DRAIN = BUILDER
            .defineInRange("goldDrain", 3, 0, 10000);
    public static final ModConfigSpec.IntValue DIAMOND_DRAIN = BUILDER
            .defineInRange("diamondDrain", 3, 0, 10000);
    public static final ModConfigSpec.IntValue NETHERITE_DRAIN = BUILDER
            .defineInRange("netheriteDrain", 4, 0, 10000);

    static {
        // Closing pocketBatteries before opening charger keeps the two sections side by side
        // instead of nesting charger inside pocketBatteries.
        BUILDER.pop();
        BUILDER.push("charger");
    }

    public static final ModConfigSpec.IntValue CHARGER_MAX_RECEIVE = BUILDER
            .comment("Max FE/t the unlimited charger can push into a battery.")
            .defineInRange("maxReceive", 1000, 1, 100_000);
    public static final ModConfigSpec.IntValue CHARGER_MAX_EXTRACT = BUILDER
            .comment("Max FE/t pulled from a battery in the unlimited charger. Pull only.")
            .defineInRange("maxExtract", 1000, 1, 100_000);

    static {
        BUILDER.pop();
        BUILDER.push("dock");
    }

    public static final ModConfigSpec.IntValue DOCK_RANGE = BUILDER
            .comment("How far (blocks) a turtle can detect turtle docks via battery.findDocks().")
            .defineInRange("range", 60, 1, 256);

    public static final ModConfigSpec.IntValue DOCK_MAX_RECEIVE = BUILDER
            .comment("Max FE/t a turtle dock can push into a docked turtle battery.")
            .defineInRange("maxReceive", 500, 1, 100_000);

    static {
        // Returns the builder to the top level before build below.
        BUILDER.pop();
    }

    /**
     * Must stay after every define and static block, since values declared after this line would
     * not belong to SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private BatteryConfig() {
    }

    /**
     * Each getter reads the current config value on every call. Only these five values have
     * getters; the rest are read through their public fields.
     */
    public static boolean requireEnergy() {
        return REQUIRE_ENERGY.get();
    }

    public static boolean autoReboot() {
        return AUTO_REBOOT.get();
    }

    public static int maxReceive() {
        return MAX_RECEIVE.get();
    }

    public static int maxExtract() {
        return MAX_EXTRACT.get();
    }

    public static int chargerMaxExtract() {
        return CHARGER_MAX_EXTRACT.get();
    }
}
