package com.zenvatec.ccbattery.item;

import com.zenvatec.ccbattery.config.BatteryConfig;

/**
 * Battery material tiers and their tuning driven by the common config.
 *
 * <ul>
 *   <li>capacity — total energy a battery item can hold (FE)</li>
 *   <li>maxReceive — max FE/t a battery accepts</li>
 *   <li>pocketDrain — drain rate used for pocket computers</li>
 * </ul>
 */
public enum BatteryTier {
    COPPER("copper"),
    IRON("iron"),
    GOLD("gold"),
    DIAMOND("diamond"),
    NETHERITE("netherite");

    /**
     * Lower-case suffix used to build the item id.
     */
    private final String id;

    BatteryTier(String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    /**
     * For example, COPPER gives "battery_copper".
     */
    public String itemId() {
        return "battery_" + this.id;
    }

    /**
     * Values come from the config on every call, with no cached copy. Lowering a capacity can
     * leave stacks holding more until setEnergy clamps them.
     */
    public int capacity() {
        return switch (this) {
            case COPPER -> BatteryConfig.COPPER_CAPACITY.get();
            case IRON -> BatteryConfig.IRON_CAPACITY.get();
            case GOLD -> BatteryConfig.GOLD_CAPACITY.get();
            case DIAMOND -> BatteryConfig.DIAMOND_CAPACITY.get();
            case NETHERITE -> BatteryConfig.NETHERITE_CAPACITY.get();
        };
    }

    /**
     * Upper bound on energy one receiveEnergy call can accept.
     */
    public int maxReceive() {
        return switch (this) {
            case COPPER -> BatteryConfig.COPPER_RECEIVE.get();
            case IRON -> BatteryConfig.IRON_RECEIVE.get();
            case GOLD -> BatteryConfig.GOLD_RECEIVE.get();
            case DIAMOND -> BatteryConfig.DIAMOND_RECEIVE.get();
            case NETHERITE -> BatteryConfig.NETHERITE_RECEIVE.get();
        };
    }

    public int pocketDrain() {
        return switch (this) {
            case COPPER -> BatteryConfig.COPPER_DRAIN.get();
            case IRON -> BatteryConfig.IRON_DRAIN.get();
            case GOLD -> BatteryConfig.GOLD_DRAIN.get();
            case DIAMOND -> BatteryConfig.DIAMOND_DRAIN.get();
            case NETHERITE -> BatteryConfig.NETHERITE_DRAIN.get();
        };
    }
}
