package com.zenvatec.ccbattery.client;

import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Layout of the computer / turtle / pocket GUI energy panel.
 */
public final class ComputerGuiLayout {
    /** Width added to the computer GUI texture for the energy panel. */
    public static final int PANEL_WIDTH = 30;
    /** Width of the bar. */
    public static final int BAR_WIDTH = 12;
    /** Padding on each side of the bar. */
    public static final int BAR_PAD = 2;
    /**
     * Space kept above and below the bar inside the panel.
     */
    public static final int BAR_MARGIN_TOP = 8;
    public static final int BAR_MARGIN_BOTTOM = 18;
    /** Menus with a UPS slot reserve room for the battery slot. */
    public static final int STATIONARY_BAR_MARGIN_BOTTOM = 36;
    /**
     * Size of a slot in pixels.
     */
    public static final int BATTERY_SLOT = 18;

    private ComputerGuiLayout() {}

    public static boolean isStationaryComputerMenu(AbstractComputerMenu menu) {
        return isPath(menu, "computer_normal", "computer_advanced");
    }

    public static boolean isTurtleComputerMenu(AbstractComputerMenu menu) {
        return isPath(menu, "turtle_normal", "turtle_advanced");
    }

    public static boolean isPocketComputerMenu(AbstractComputerMenu menu) {
        return isPath(menu, "pocket_computer_normal", "pocket_computer_advanced");
    }

    public static boolean hasUpsSlot(AbstractComputerMenu menu) {
        return isStationaryComputerMenu(menu) || isTurtleComputerMenu(menu);
    }

    public static boolean needsEnergyPanel(AbstractComputerMenu menu) {
        return isStationaryComputerMenu(menu) || isTurtleComputerMenu(menu) || isPocketComputerMenu(menu);
    }

    /**
     * Every menu gets the same panel width.
     */
    public static int panelWidth(AbstractComputerMenu menu) {
        return PANEL_WIDTH;
    }

    /**
     * Stationary and turtle menus use the larger 36 px bottom margin. Pocket menus use 18 px.
     */
    public static int barMarginBottom(AbstractComputerMenu menu) {
        return hasUpsSlot(menu) ? STATIONARY_BAR_MARGIN_BOTTOM : BAR_MARGIN_BOTTOM;
    }

    /**
     * The menu kind is taken from the registry path of the displayed item. The namespace is not
     * checked. An empty display stack never matches.
     */
    private static boolean isPath(AbstractComputerMenu menu, String... paths) {
        ItemStack stack = menu.getDisplayStack();
        if (stack.isEmpty()) {
            return false;
        }
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        for (String p : paths) {
            if (path.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /** Full width occupied by the bar including padding. */
    public static int barOuterWidth() {
        // 2 * 2 + 12 = 16.
        return BAR_PAD * 2 + BAR_WIDTH;
    }
}
