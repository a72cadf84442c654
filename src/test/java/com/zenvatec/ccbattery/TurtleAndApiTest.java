/*
 * Runs turtles, the turtle dock and the Lua battery API in a booted game. Each test places its own
 * computers and docks at separate positions, then sets a computer's energy store and installed
 * battery directly. It then ticks and checks the power state, the attachments that move with a
 * turtle, and the dock's energy capability and block state. It also checks the dock index and the
 * values the battery API returns through callLua. Every computer gets one tick after placement
 * before a test uses it.
 */
package com.zenvatec.ccbattery;

import static com.zenvatec.ccbattery.ComputerPowerTest.battery;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvatec.ccbattery.block.TurtleDockBlock;
import com.zenvatec.ccbattery.block.TurtleDockIndex;
import com.zenvatec.ccbattery.energy.ComputerEnergyAttachments;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlocks;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ServerComputer;
import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** J5 turtles on batteries, J6 the turtle dock, J7 the Lua battery API. */
class TurtleAndApiTest {
    private static Game game;

    @BeforeAll
    static void boot() {
        game = Game.boot();
        game.join();
    }

    /**
     * Places a CC block by id and ticks once; the cast to the caller's type is unchecked, so a
     * wrong kind fails only where the result is assigned.
     */
    private static <T extends AbstractComputerBlockEntity> T computer(BlockPos pos, String kind) {
        @SuppressWarnings("unchecked")
        T be = (T) game.place(pos, Game.block("computercraft:" + kind));
        game.tick();
        return be;
    }

    private static Object lua(AbstractComputerBlockEntity be, String function) {
        // Calls a function of the battery API on this computer and keeps only its first return
        // value.
        return Game.callLua(be.getServerComputer(), "battery", function)[0];
    }

    @Test
    void turtleRunsOnItsBatteryAloneAndBrownsOut() {
        TurtleBlockEntity turtle = computer(new BlockPos(0, 64, 0), "turtle_normal");
        ServerComputer computer = turtle.getServerComputer();
        // There is 400 in the store but no battery, so the turn-on is refused.
        ComputerPower.setEnergy(turtle, 400);
        computer.turnOn();
        assertFalse(computer.isOn());

        // Armed by the refused turn-on, it comes on at the next tick once it has a battery.
        ComputerUps.setInstalledBattery(turtle, battery(BatteryTier.IRON, 10));
        game.tick();
        assertTrue(computer.isOn());
        // Two more ticks leave the battery at 2, and the store's 400 is never drawn.
        game.tick(2);
        assertEquals(2, ComputerUps.getBatteryEnergy(turtle));
        assertEquals(400, ComputerPower.getEnergy(turtle));
        // At 2, the next tick turns the turtle off and sets its resume flag.
        game.tick();
        assertFalse(computer.isOn());
        assertTrue(turtle.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get()));
    }

    @Test
    void movingTurtleCarriesItsBatteryAndResumeFlag() {
        BlockPos from = new BlockPos(4, 64, 0);
        TurtleBlockEntity turtle = computer(from, "turtle_advanced");
        ServerComputer computer = turtle.getServerComputer();
        ComputerUps.setInstalledBattery(turtle, battery(BatteryTier.GOLD, 900));
        ComputerPower.setEnergy(turtle, 50);
        // The resume flag is set by hand so the move can be checked to carry it.
        turtle.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), true);

        // teleportTo leaves a new block entity one block east; the battery and the resume flag
        // travel with it, the store does not.
        assertTrue(turtle.getAccess().teleportTo(game.level, from.relative(Direction.EAST)));
        TurtleBlockEntity moved = (TurtleBlockEntity) game.level.getBlockEntity(from.relative(Direction.EAST));
        assertEquals(900, ComputerUps.getBatteryEnergy(moved));
        assertTrue(moved.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get()));
        // The 50 in the store stays behind, so the moved turtle starts at 0.
        assertEquals(0, ComputerPower.getEnergy(moved));
        // The old block entity keeps neither the battery nor the flag, and its position is left
        // empty.
        assertFalse(ComputerUps.hasBattery(turtle));
        assertFalse(turtle.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get()));
        assertNull(game.level.getBlockEntity(from));
        // The same ServerComputer now reports the new position, and the API reads the moved
        // battery.
        assertEquals(from.relative(Direction.EAST), computer.getPosition());
        assertEquals(900, lua(moved, "getEnergy"));
    }

    @Test
    void dockChargesTheTurtleAboveAndShowsIt() {
        BlockPos dockPos = new BlockPos(10, 64, 0);
        game.place(dockPos, ModBlocks.TURTLE_DOCK.get());
        IEnergyStorage dock = game.level.getCapability(Capabilities.EnergyStorage.BLOCK, dockPos, null);
        // With no turtle above, the dock accepts nothing.
        assertEquals(0, dock.receiveEnergy(1000, false));

        TurtleBlockEntity turtle = computer(dockPos.above(), "turtle_normal");
        // A turtle without a battery also takes nothing.
        assertEquals(0, dock.receiveEnergy(1000, false));
        // This is 1000 short of the netherite battery's 2 048 000.
        ComputerUps.setInstalledBattery(turtle, battery(BatteryTier.NETHERITE, 2_047_000));
        // Each call takes at most 500, so the 1000 gap fills in two calls and the third gets 0
        // once the battery is full.
        assertEquals(500, dock.receiveEnergy(1000, false));
        assertEquals(500, dock.receiveEnergy(1000, false));
        assertEquals(0, dock.receiveEnergy(1000, false));
        assertEquals(2_048_000, ComputerUps.getBatteryEnergy(turtle));
        // The dock gives no energy back out.
        assertEquals(0, dock.extractEnergy(1000, false));

        // The tick updates the dock's block state: occupied, and charge level 5 with a full
        // battery.
        game.tick();
        BlockState state = game.level.getBlockState(dockPos);
        assertTrue(state.getValue(TurtleDockBlock.OCCUPIED));
        assertEquals(5, state.getValue(TurtleDockBlock.CHARGE_LEVEL));
        assertEquals(true, lua(turtle, "isDocked"));

        // The dock is in the index within a radius of 1 of its own position.
        assertTrue(TurtleDockIndex.findNear(game.level, dockPos, 1).contains(dockPos));
        // A client's copy of the dock going away leaves the server's index alone.
        Level client = new Level(game.level.dimension(), true) {};
        client.setBlock(dockPos, ModBlocks.TURTLE_DOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        client.removeBlock(dockPos, false);
        assertTrue(TurtleDockIndex.findNear(game.level, dockPos, 1).contains(dockPos));
        // Breaking it on the server through a player removes it from the index.
        game.breakBlock(game.server.getPlayerList().getPlayers().get(0), dockPos);
        assertFalse(TurtleDockIndex.findNear(game.level, dockPos, 1).contains(dockPos));
    }

    @Test
    void apiReportsStorePlusBatteryOnComputers() {
        AbstractComputerBlockEntity be = computer(new BlockPos(20, 64, 0), "computer_normal");
        // getEnergy adds store and battery, 100 + 16 000 = 16 100; capacity is 400 + 32 000 = 32
        // 400; getPercent is their ratio, about 0.497.
        ComputerPower.setEnergy(be, 100);
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.IRON, 16_000));
        assertEquals(16_100, lua(be, "getEnergy"));
        assertEquals(32_400, lua(be, "getCapacity"));
        assertEquals(16_100 / 32_400.0, lua(be, "getPercent"));
        assertEquals(true, lua(be, "hasBattery"));
        // The tier comes back as a lower-case name, and the battery-only values leave the store
        // out.
        assertEquals("iron", lua(be, "getTier"));
        assertEquals(16_000, lua(be, "getBatteryEnergy"));
        assertEquals(32_000, lua(be, "getBatteryCapacity"));

        AbstractComputerBlockEntity empty = computer(new BlockPos(22, 64, 0), "computer_normal");
        // Without a battery only the store counts: 0 of 400, a percent of 0.0, and a null tier.
        assertEquals(0, lua(empty, "getEnergy"));
        assertEquals(400, lua(empty, "getCapacity"));
        assertEquals(0.0, lua(empty, "getPercent"));
        assertEquals(false, lua(empty, "hasBattery"));
        assertNull(lua(empty, "getTier"));

        AbstractComputerBlockEntity command = computer(new BlockPos(24, 64, 0), "computer_command");
        // A command computer reports 0 energy and 0 capacity, and still 0.0 percent with that
        // capacity of 0.
        assertEquals(0, lua(command, "getEnergy"));
        assertEquals(0, lua(command, "getCapacity"));
        assertEquals(0.0, lua(command, "getPercent"));
    }

    @Test
    void turtleFindsDocksInRangeNearestFirst() {
        BlockPos at = new BlockPos(100, 64, 100);
        TurtleBlockEntity turtle = computer(at, "turtle_normal");
        // Docks 10 and 3 blocks away are in range; the one 100 away is not.
        game.place(new BlockPos(100, 64, 110), ModBlocks.TURTLE_DOCK.get());
        game.place(new BlockPos(103, 64, 100), ModBlocks.TURTLE_DOCK.get());
        game.place(new BlockPos(200, 64, 100), ModBlocks.TURTLE_DOCK.get());

        Object[] found = Game.callLua(turtle.getServerComputer(), "battery", "findDocks");
        // findDocks returns one list of docks, nearest first, each with x, y, z and distance.
        assertEquals(List.of(Map.of("x", 103, "y", 64, "z", 100, "distance", 3.0), Map.of("x", 100, "y", 64, "z", 110, "distance", 10.0)), found[0]);
        // findNearestDock returns the coordinates as three separate values.
        assertArrayEquals(new Object[] {103, 64, 100}, Game.callLua(turtle.getServerComputer(), "battery", "findNearestDock"));
        // No dock is under this turtle, so it is not docked.
        assertEquals(false, lua(turtle, "isDocked"));

        TurtleBlockEntity alone = computer(new BlockPos(1000, 64, 1000), "turtle_normal");
        // With no dock in range, findNearestDock returns no values at all.
        assertArrayEquals(new Object[0], Game.callLua(alone.getServerComputer(), "battery", "findNearestDock"));
    }
}
