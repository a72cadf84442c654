/*
 * Builds Create goggle overlay lines for this mod's computers, turtles, placed batteries, chargers
 * and turtle docks. Each public add method appends translated and literal components to the
 * caller's tooltip list: a white header, then gray labels, gold item names and colored energy
 * readouts. The private header, label and value helpers each append one line through CreateLang's
 * forGoggles. formatFe renders every figure as stored over capacity in FE. Nothing is kept between
 * calls, and the boolean result is false only when addComputer or addPlacedBattery declines the
 * block entity, in which case nothing is appended.
 */
package com.zenvatec.ccbattery.compat.create;

import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.block.PlacedBatteryBlock;
import com.zenvatec.ccbattery.block.PlacedBatteryBlockEntity;
import com.zenvatec.ccbattery.block.TurtleDockBlockEntity;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.pocket.PocketBattery;
import com.simibubi.create.foundation.utility.CreateLang;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Create goggle tooltips via {@link CreateLang#forGoggles(List)}. */
public final class CreateGoggleTooltips {

    private CreateGoggleTooltips() {}

    /**
     * Turtles that ComputerPower treats as battery powered are handed to addTurtle before the
     * general check, so they get the turtle layout instead of the capacitor one. Any other block
     * entity that isn't a powered computer block returns false without touching the tooltip.
     */
    public static boolean addComputer(List<Component> tooltip, AbstractComputerBlockEntity be) {
        if (ComputerPower.isBatteryPoweredTurtle(be)) {
            return addTurtle(tooltip, be);
        }
        if (!ComputerPower.isPoweredComputerBlock(be)) {
            return false;
        }
        header(tooltip, "gui.cc_battery.goggle.computer");

        // The capacitor's maximum comes from the computer family rather than from the block
        // entity, so computers of one family share the same capacity figure.
        int capEnergy = ComputerPower.getEnergy(be);
        int capCapacity = ComputerPower.capacityFor(be.getFamily());
        label(tooltip, "gui.cc_battery.goggle.capacitor");
        value(tooltip, formatFe(capEnergy, capCapacity), ChatFormatting.AQUA);

        ItemStack battery = ComputerUps.getInstalledBattery(be);
        if (battery.isEmpty()) {
            CreateLang.builder()
                    .add(Component.translatable("gui.cc_battery.goggle.ups_empty").withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip);
        } else {
            label(tooltip, "gui.cc_battery.goggle.ups");
            CreateLang.builder()
                    .add(battery.getHoverName().copy().withStyle(ChatFormatting.GOLD))
                    .forGoggles(tooltip);
            int batEnergy = BatteryItem.getEnergy(battery);
            // A stack that isn't a BatteryItem counts as zero capacity, so its readout shows its
            // energy over 0.
            int batCapacity = battery.getItem() instanceof BatteryItem item ? item.tier().capacity() : 0;
            value(tooltip, formatFe(batEnergy, batCapacity), ChatFormatting.AQUA);

            label(tooltip, "gui.cc_battery.goggle.total");
            // The total adds capacitor and UPS side by side: 300 FE in a 400 FE capacitor plus
            // 8000 in an 8000 FE battery shows 8300 / 8400 FE. With no UPS installed, no total
            // line is written.
            value(tooltip, formatFe(capEnergy + batEnergy, capCapacity + batCapacity), ChatFormatting.GREEN);
        }
        return true;
    }

    /**
     * Turtles show only their installed battery, with no capacitor or total lines, and this method
     * returns true in every case.
     */
    public static boolean addTurtle(List<Component> tooltip, AbstractComputerBlockEntity be) {
        header(tooltip, "gui.cc_battery.goggle.turtle");
        ItemStack battery = ComputerUps.getInstalledBattery(be);
        if (battery.isEmpty()) {
            CreateLang.builder()
                    .add(Component.translatable("gui.cc_battery.goggle.ups_empty").withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip);
        } else {
            label(tooltip, "gui.cc_battery.goggle.battery");
            CreateLang.builder()
                    .add(battery.getHoverName().copy().withStyle(ChatFormatting.GOLD))
                    .forGoggles(tooltip);
            int batEnergy = BatteryItem.getEnergy(battery);
            int batCapacity = battery.getItem() instanceof BatteryItem item ? item.tier().capacity() : 0;
            value(tooltip, formatFe(batEnergy, batCapacity), ChatFormatting.AQUA);
        }
        return true;
    }

    public static boolean addPlacedBattery(List<Component> tooltip, PlacedBatteryBlockEntity be) {
        // Returns false when the block state doesn't hold a PlacedBatteryBlock; the pattern
        // binding supplies the block whose tier gives the capacity below.
        if (!(be.getBlockState().getBlock() instanceof PlacedBatteryBlock block)) {
            return false;
        }
        header(tooltip, "gui.cc_battery.goggle.battery");
        // The name is taken from the block's item description because no item stack is at hand for
        // a placed block.
        CreateLang.builder()
                .add(block.asItem().getDescription().copy().withStyle(ChatFormatting.GOLD))
                .forGoggles(tooltip);
        value(tooltip, formatFe(be.getEnergy(), block.tier().capacity()), ChatFormatting.AQUA);
        return true;
    }

    /**
     * The displayed item and the installed battery are read separately. For a pocket computer, the
     * battery name gets its own yellow line under the computer's name. For any other item, only
     * the energy readout follows.
     */
    public static boolean addCharger(List<Component> tooltip, BatteryChargerBlockEntity be) {
        header(tooltip, "gui.cc_battery.goggle.charger");
        ItemStack slot = be.getDisplayedItem();
        ItemStack battery = be.getInstalledBatteryCopy();
        if (slot.isEmpty()) {
            CreateLang.builder()
                    .add(Component.translatable("gui.cc_battery.goggle.slot_empty").withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip);
        } else {
            label(tooltip, "gui.cc_battery.goggle.installed");
            CreateLang.builder()
                    .add(slot.getHoverName().copy().withStyle(ChatFormatting.GOLD))
                    .forGoggles(tooltip);
            // A pocket computer with no battery gets a red warning. Any other item whose battery
            // copy is empty gets no energy lines at all.
            if (PocketBattery.isPocketComputer(slot) && battery.isEmpty()) {
                CreateLang.builder()
                        .add(Component.translatable("gui.cc_battery.goggle.ups_empty").withStyle(ChatFormatting.RED))
                        .forGoggles(tooltip);
            } else if (!battery.isEmpty()) {
                if (PocketBattery.isPocketComputer(slot)) {
                    CreateLang.builder()
                            .add(battery.getHoverName().copy().withStyle(ChatFormatting.YELLOW))
                            .forGoggles(tooltip);
                }
                int batEnergy = BatteryItem.getEnergy(battery);
                int batCapacity = battery.getItem() instanceof BatteryItem item ? item.tier().capacity() : 0;
                label(tooltip, "gui.cc_battery.goggle.battery");
                value(tooltip, formatFe(batEnergy, batCapacity), ChatFormatting.AQUA);
            }
        }
        return true;
    }

    public static boolean addDock(List<Component> tooltip, TurtleDockBlockEntity be) {
        header(tooltip, "gui.cc_battery.goggle.dock");
        // An empty dock stops after the empty notice, so no turtle lookup is made.
        if (!be.isOccupied()) {
            CreateLang.builder()
                    .add(Component.translatable("gui.cc_battery.goggle.dock_empty").withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip);
            return true;
        }

        CreateLang.builder()
                .add(Component.translatable("gui.cc_battery.goggle.dock_occupied").withStyle(ChatFormatting.GREEN))
                .forGoggles(tooltip);

        // If no docked turtle is found, only the header and the occupied line appear.
        AbstractComputerBlockEntity turtle = be.findDockedTurtle();
        if (turtle != null) {
            ItemStack battery = ComputerUps.getInstalledBattery(turtle);
            // Here a missing battery is shown in red, where a computer's own tooltip uses dark
            // gray.
            if (battery.isEmpty()) {
                CreateLang.builder()
                        .add(Component.translatable("gui.cc_battery.goggle.ups_empty").withStyle(ChatFormatting.RED))
                        .forGoggles(tooltip);
            } else {
                label(tooltip, "gui.cc_battery.goggle.battery");
                CreateLang.builder()
                        .add(battery.getHoverName().copy().withStyle(ChatFormatting.GOLD))
                        .forGoggles(tooltip);
                int batEnergy = BatteryItem.getEnergy(battery);
                int batCapacity = battery.getItem() instanceof BatteryItem item ? item.tier().capacity() : 0;
                value(tooltip, formatFe(batEnergy, batCapacity), ChatFormatting.AQUA);
            }
        }
        return true;
    }

    /**
     * Each of these helpers appends exactly one line: header is white, label is gray, and value
     * takes its color from the caller.
     */
    private static void header(List<Component> tooltip, String key) {
        CreateLang.builder()
                .add(Component.translatable(key).withStyle(ChatFormatting.WHITE))
                .forGoggles(tooltip);
    }

    private static void label(List<Component> tooltip, String key) {
        CreateLang.builder()
                .add(Component.translatable(key).withStyle(ChatFormatting.GRAY))
                .forGoggles(tooltip);
    }

    private static void value(List<Component> tooltip, String text, ChatFormatting color) {
        CreateLang.builder()
                .add(Component.literal(text).withStyle(color))
                .forGoggles(tooltip);
    }

    /**
     * Plain concatenation with no grouping or unit scaling, so energy 250 and capacity 400 give
     * "250 / 400 FE".
     */
    private static String formatFe(int energy, int capacity) {
        return energy + " / " + capacity + " FE";
    }
}
