/*
 * Exposes a Lua global named battery to each computer. It reports stored energy, capacity, fill
 * ratio and the installed battery item, and offers dock lookup for turtles. Every function runs on
 * the server main thread and resolves the power source again on each call. That source is either
 * the block entity at the turtle's or the computer's position, or the pocket computer's stack,
 * found through its holding entity or by scanning online players' inventories. Values come from
 * ComputerPower, ComputerUps and PocketBattery; when no source is found, functions return zero,
 * nil or empty results.
 */
package com.zenvatec.ccbattery.api;

import com.zenvatec.ccbattery.CCBattery;
import com.zenvatec.ccbattery.block.TurtleDockBlockEntity;
import com.zenvatec.ccbattery.block.TurtleDockIndex;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.pocket.PocketBattery;

import dan200.computercraft.api.component.ComputerComponents;
import dan200.computercraft.api.lua.IComputerSystem;
import dan200.computercraft.api.lua.ILuaAPI;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.pocket.IPocketAccess;
import dan200.computercraft.api.turtle.ITurtleAccess;
import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Lua API for energy status.
 */
public final class BatteryAPI implements ILuaAPI {

    /**
     * Only the computer system is kept, so every call looks up the block entity or pocket stack
     * afresh.
     */
    private final IComputerSystem computer;

    public BatteryAPI(IComputerSystem computer) {
        this.computer = computer;
    }

    /**
     * Factory passed to ComputerCraftAPI.registerAPIFactory; each computer gets its own instance
     * bound to its system.
     */
    public static BatteryAPI create(IComputerSystem computer) {
        return new BatteryAPI(computer);
    }

    @Override
    public String[] getNames() {
        // Lua code reaches these functions as battery.getEnergy(), battery.findDocks() and so on.
        return new String[] { "battery" };
    }

    @Override
    public String getModuleName() {
        return CCBattery.MOD_ID;
    }

    /**
     * With mainThread = true, ComputerCraft runs the call on the server thread, which the world
     * and inventory reads below rely on.
     */
    @LuaFunction(mainThread = true)
    public final int getEnergy() {
        // getEnergy and getCapacity each build their own snapshot, so two separate Lua calls may
        // read different ticks.
        return snapshot().energy();
    }

    @LuaFunction(mainThread = true)
    public final int getCapacity() {
        return snapshot().capacity();
    }

    @LuaFunction(mainThread = true)
    public final double getPercent() {
        PowerSnapshot snap = snapshot();
        // This guards the EMPTY snapshot, whose capacity is 0. The result is a fraction, not 0 to
        // 100: 250 of 1000 returns 0.25.
        if (snap.capacity() <= 0) return 0.0;
        return (double) snap.energy() / snap.capacity();
    }

    @LuaFunction(mainThread = true)
    public final boolean hasBattery() {
        ItemStack battery = resolveBatteryItem();
        // The item must also be a BatteryItem; any other item in the slot reports false.
        return !battery.isEmpty() && battery.getItem() instanceof BatteryItem;
    }

    @LuaFunction(mainThread = true)
    @Nullable
    public final String getTier() {
        ItemStack battery = resolveBatteryItem();
        if (battery.isEmpty() || !(battery.getItem() instanceof BatteryItem item)) return null;
        // Returns the tier's id string; the null branch reaches Lua as nil.
        return item.tier().id();
    }

    @LuaFunction(mainThread = true)
    public final int getBatteryEnergy() {
        ItemStack battery = resolveBatteryItem();
        // An empty slot reports 0; otherwise the energy is read straight from the stack.
        return battery.isEmpty() ? 0 : BatteryItem.getEnergy(battery);
    }

    @LuaFunction(mainThread = true)
    public final int getBatteryCapacity() {
        ItemStack battery = resolveBatteryItem();
        if (battery.isEmpty() || !(battery.getItem() instanceof BatteryItem item)) return 0;
        return item.tier().capacity();
    }

    @LuaFunction(mainThread = true)
    public final boolean isDocked() {
        // Only turtles can be docked; any other computer gets false.
        ITurtleAccess turtle = computer.getComponent(ComputerComponents.TURTLE);
        if (turtle == null || turtle.isRemoved()) return false;
        // A dock counts only when it sits directly beneath the turtle.
        BlockEntity below =
            turtle.getLevel().getBlockEntity(turtle.getPosition().below());
        return below instanceof TurtleDockBlockEntity;
    }

    /** Known turtle docks (position map), nearest first. */
    @LuaFunction(mainThread = true)
    public final List<Map<String, Object>> findDocks() {
        ITurtleAccess turtle = computer.getComponent(ComputerComponents.TURTLE);
        if (turtle == null || turtle.isRemoved()) return List.of();

        BlockPos origin = turtle.getPosition();
        List<BlockPos> docks = TurtleDockIndex.findNear(turtle.getLevel(), origin);
        List<Map<String, Object>> result = new ArrayList<>(docks.size());
        for (BlockPos pos : docks) {
            // LinkedHashMap keeps the keys in insertion order, so each Lua table holds x, y, z and
            // distance.
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("x", pos.getX());
            entry.put("y", pos.getY());
            entry.put("z", pos.getZ());
            // Euclidean distance from the turtle; a dock offset by (3, 0, 4) gives sqrt(25) = 5.0.
            entry.put("distance", Math.sqrt(pos.distSqr(origin)));
            result.add(entry);
        }
        return result;
    }

    @LuaFunction(mainThread = true)
    public final MethodResult findNearestDock() {
        ITurtleAccess turtle = computer.getComponent(ComputerComponents.TURTLE);
        // MethodResult.of() with no values returns nothing to Lua, so the caller sees nil.
        if (turtle == null || turtle.isRemoved()) return MethodResult.of();

        List<BlockPos> docks = TurtleDockIndex.findNear(turtle.getLevel(), turtle.getPosition());
        if (docks.isEmpty()) return MethodResult.of();
        // The first entry from findNear is taken as the nearest, and its coordinates are returned
        // as three separate Lua values.
        BlockPos pos = docks.getFirst();
        return MethodResult.of(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Block computers are checked before pocket computers. A battery-powered turtle counts its
     * installed battery only. A powered computer block adds its internal buffer to the UPS
     * battery; for example, 500 of 1000 internal plus 2000 of 4000 in the battery gives 2500 of
     * 5000. Math.max(1, …) keeps that capacity at least 1.
     */
    private PowerSnapshot snapshot() {
        AbstractComputerBlockEntity be = findBlockComputer();
        if (be != null) {
            if (ComputerPower.isBatteryPoweredTurtle(be)) {
                ItemStack battery = ComputerUps.getInstalledBattery(be);
                return fromBatteryItem(battery);
            }
            if (ComputerPower.isPoweredComputerBlock(be)) {
                int energy = ComputerPower.getEnergy(be) + ComputerUps.getBatteryEnergy(be);
                int capacity = ComputerPower.capacityFor(be.getFamily()) + ComputerUps.getBatteryCapacity(be);
                return new PowerSnapshot(energy, Math.max(1, capacity));
            }
        }

        // Reached for pocket computers, and for block computers matching neither check above;
        // without a pocket component this ends in EMPTY.
        IPocketAccess pocket = computer.getComponent(ComputerComponents.POCKET);
        if (pocket != null) {
            PocketPower pocketPower = findPocketPower(pocket);
            if (!pocketPower.stack().isEmpty()) {
                return new PowerSnapshot(
                    PocketBattery.getEnergy(pocketPower.stack(), pocketPower.inventory()),
                    PocketBattery.getCapacity(pocketPower.stack(), pocketPower.inventory()));
            }
        }

        return PowerSnapshot.EMPTY;
    }

    /**
     * Picks the battery stack with the same block-then-pocket order as snapshot, but gates block
     * computers with isPoweredDevice.
     */
    private ItemStack resolveBatteryItem() {
        AbstractComputerBlockEntity be = findBlockComputer();
        if (be != null && ComputerPower.isPoweredDevice(be)) {
            return ComputerUps.getInstalledBattery(be);
        }

        IPocketAccess pocket = computer.getComponent(ComputerComponents.POCKET);
        if (pocket != null) {
            ItemStack pocketStack = findPocketStack(pocket);
            if (!pocketStack.isEmpty()) {
                return PocketBattery.getInstalledBattery(pocketStack);
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * A turtle uses the block at its current position, and a removed turtle yields null. A pocket
     * computer has no block, so it returns null before any position lookup. Any other computer
     * uses its own level and position, and a null level gives null.
     */
    @Nullable
    private AbstractComputerBlockEntity findBlockComputer() {
        ITurtleAccess turtle = computer.getComponent(ComputerComponents.TURTLE);
        if (turtle != null) {
            if (turtle.isRemoved()) return null;
            BlockEntity be =
                turtle.getLevel().getBlockEntity(turtle.getPosition());
            return be instanceof AbstractComputerBlockEntity computerBe ? computerBe : null;
        }

        if (computer.getComponent(ComputerComponents.POCKET) != null) {
            return null;
        }

        ServerLevel level = computer.getLevel();
        if (level == null) return null;
        BlockEntity be = level.getBlockEntity(computer.getPosition());
        return be instanceof AbstractComputerBlockEntity computerBe ? computerBe : null;
    }

    /**
     * An empty or non-battery stack gives the 0/0 EMPTY snapshot; a real battery's capacity is
     * clamped to at least 1.
     */
    private static PowerSnapshot fromBatteryItem(ItemStack battery) {
        if (battery.isEmpty() || !(battery.getItem() instanceof BatteryItem item)) {
            return PowerSnapshot.EMPTY;
        }
        return new PowerSnapshot(
            BatteryItem.getEnergy(battery),
            Math.max(1, item.tier().capacity()));
    }

    private ItemStack findPocketStack(IPocketAccess pocket) {
        return findPocketPower(pocket).stack();
    }

    /**
     * The stack is found by computer ID, first match wins. The search tries the dropped item
     * entity carrying the pocket computer, then the holding player's inventory, then every online
     * player. A dropped stack has no inventory, so the inventory is passed as null.
     */
    private PocketPower findPocketPower(IPocketAccess pocket) {
        int computerId = computer.getID();

        Entity entity = pocket.getEntity();
        if (entity instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.getItem();
            if (PocketBattery.isPocketComputer(stack)
                && PocketBattery.getComputerId(stack) == computerId) {
                return new PocketPower(stack, null);
            }
        }

        if (entity instanceof Player player) {
            PocketPower found = findInInventory(player, computerId);
            if (!found.stack().isEmpty()) return found;
        }

        ServerLevel level = pocket.getLevel();
        // Without a server no player list can be scanned, so the search gives up with EMPTY.
        if (level.getServer() == null) return PocketPower.EMPTY;

        // This fallback covers a pocket computer whose entity is neither an item entity nor a
        // player holding it. Its cost grows with players times inventory slots.
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            PocketPower found = findInInventory(player, computerId);
            if (!found.stack().isEmpty()) return found;
        }
        return PocketPower.EMPTY;
    }

    private static PocketPower findInInventory(Player player, int computerId) {
        // getContainerSize covers every inventory slot, including armour and offhand, not only the
        // hotbar and main grid.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (PocketBattery.isPocketComputer(stack)
                && PocketBattery.getComputerId(stack) == computerId) {
                return new PocketPower(stack, player.getInventory());
            }
        }
        return PocketPower.EMPTY;
    }

    /**
     * The pocket stack together with the inventory holding it; the inventory is null for a dropped
     * item. EMPTY's empty stack is the not-found marker that callers test.
     */
    private record PocketPower(ItemStack stack, @Nullable Inventory inventory) {
        static final PocketPower EMPTY = new PocketPower(ItemStack.EMPTY, null);
    }

    /**
     * EMPTY's capacity of 0 is what getPercent turns into 0.0.
     */
    private record PowerSnapshot(int energy, int capacity) {
        static final PowerSnapshot EMPTY = new PowerSnapshot(0, 0);
    }
}
