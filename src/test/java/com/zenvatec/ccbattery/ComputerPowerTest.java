/*
 * Game tests for the FE cost of computers, their energy capability, the installed UPS battery and
 * the resume-when-powered flag, run on one booted Game with one player that every test shares.
 * Each computer goes to a fresh x position and is ticked once so that its server computer exists.
 * Energy is then set directly through ComputerPower and ComputerUps and checked after a counted
 * number of game ticks. The static battery helper is also used by BatteryAndChargerTest.
 */
package com.zenvatec.ccbattery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvatec.ccbattery.config.BatteryConfig;
import com.zenvatec.ccbattery.energy.ComputerEnergyAttachments;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModItems;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ServerComputer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** J2 computer power, J3 FE on computers, J4 the UPS battery, J16 save and load of computers. */
class ComputerPowerTest {
    private static Game game;
    private static ServerPlayer player;
    /**
     * Shared across all tests in the class; each placement moves it by 2, leaving one empty block
     * between computers.
     */
    private static int nextX;

    @BeforeAll
    static void boot() {
        game = Game.boot();
        player = game.join();
    }

    /** A computer of the given kind on its own spot, ticked once so it has its server computer. */
    private static AbstractComputerBlockEntity computer(String kind) {
        BlockPos pos = new BlockPos(nextX, 64, 0);
        nextX += 2;
        AbstractComputerBlockEntity be = (AbstractComputerBlockEntity) game.place(pos, Game.block("computercraft:" + kind));
        game.tick();
        return be;
    }

    static ItemStack battery(BatteryTier tier, int energy) {
        ItemStack stack = new ItemStack(ModItems.battery(tier));
        BatteryItem.setEnergy(stack, energy);
        return stack;
    }

    private static boolean armed(AbstractComputerBlockEntity be) {
        // Reads the resume flag from the block entity's attachment, which reads false on a new
        // entity.
        return be.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get());
    }

    @Test
    void normalComputerPaysFromItsStoreThenItsBatteryAndBrownsOut() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        ServerComputer computer = be.getServerComputer();
        ComputerPower.setEnergy(be, 40);
        computer.turnOn();
        game.tick();
        // One tick costs a normal computer 4 FE: 40 falls to 36, and nine more ticks use up the
        // rest while the computer stays on.
        assertEquals(36, ComputerPower.getEnergy(be));
        game.tick(9);
        assertEquals(0, ComputerPower.getEnergy(be));
        assertTrue(computer.isOn());

        ComputerUps.setInstalledBattery(be, battery(BatteryTier.IRON, 6));
        game.tick();
        // With the store empty, it pays the 4 from the UPS battery, 6 down to 2. On the next tick
        // 2 cannot cover 4, so the computer turns off and is armed to resume.
        assertEquals(2, ComputerUps.getBatteryEnergy(be));
        assertTrue(computer.isOn());
        game.tick();
        assertFalse(computer.isOn());
        assertTrue(armed(be));

        // FE from a cable turns it back on at the next tick, and the flag is spent.
        game.level.getCapability(Capabilities.EnergyStorage.BLOCK, be.getBlockPos(), null).receiveEnergy(100, false);
        game.tick();
        assertTrue(computer.isOn());
        assertFalse(armed(be));
    }

    @Test
    void computerCannotTurnOnWithoutPowerAndAManualShutdownDisarmsIt() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        ServerComputer computer = be.getServerComputer();
        computer.turnOn();
        // With no energy, a turn-on request leaves the computer off but arms it; a manual shutdown
        // clears the flag, so power that arrives later does not start it.
        assertFalse(computer.isOn());
        assertTrue(armed(be));
        computer.shutdown();
        assertFalse(armed(be));
        ComputerPower.setEnergy(be, 100);
        game.tick();
        assertFalse(computer.isOn());

        // Armed again, then turned on by hand once it has power: while it runs it is not armed.
        ComputerPower.setEnergy(be, 0);
        computer.turnOn();
        // The second turnOn, made while power is present, runs the computer, and a running
        // computer has the flag cleared.
        ComputerPower.setEnergy(be, 100);
        computer.turnOn();
        game.tick();
        assertTrue(computer.isOn());
        assertFalse(armed(be));
    }

    @Test
    void advancedComputerPaysTwelveAndCommandComputerIsNotPowered() {
        AbstractComputerBlockEntity advanced = computer("computer_advanced");
        ComputerPower.setEnergy(advanced, 1200);
        advanced.getServerComputer().turnOn();
        game.tick();
        // An advanced computer pays 12 per tick, so 1200 falls to 1188.
        assertEquals(1188, ComputerPower.getEnergy(advanced));

        AbstractComputerBlockEntity command = computer("computer_command");
        command.getServerComputer().turnOn();
        game.tick(5);
        assertTrue(command.getServerComputer().isOn());
        // A command computer runs with no energy at all and exposes no energy capability.
        assertNull(game.level.getCapability(Capabilities.EnergyStorage.BLOCK, command.getBlockPos(), null));
    }

    @Test
    void withoutRequireEnergyComputersRunFree() {
        // The config value is global, so the finally block restores it for the other tests even
        // when an assertion fails.
        BatteryConfig.REQUIRE_ENERGY.set(false);
        try {
            AbstractComputerBlockEntity be = computer("computer_normal");
            be.getServerComputer().turnOn();
            game.tick(3);
            assertTrue(be.getServerComputer().isOn());
            // The store stays at 0, so nothing was charged while the requirement was off.
            assertEquals(0, ComputerPower.getEnergy(be));
        } finally {
            BatteryConfig.REQUIRE_ENERGY.set(true);
        }
    }

    @Test
    void pushFillsTheBatteryFirstAtItsRateThenTheStoreCappedPerCall() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.IRON, 0));
        IEnergyStorage fe = game.level.getCapability(Capabilities.EnergyStorage.BLOCK, be.getBlockPos(), Direction.NORTH);

        // A push is capped at 256 per call; the simulation moves nothing, so stored energy is
        // still 0 afterwards.
        assertEquals(256, fe.receiveEnergy(1000, true));
        assertEquals(0, fe.getEnergyStored());
        // Of the 256, the empty iron battery takes its rate of 80 first and the store takes the
        // other 176; capacity is the 400 FE store plus the 32000 FE battery.
        assertEquals(256, fe.receiveEnergy(1000, false));
        assertEquals(80, ComputerUps.getBatteryEnergy(be));
        assertEquals(176, ComputerPower.getEnergy(be));
        assertEquals(400 + 32000, fe.getMaxEnergyStored());
    }

    @Test
    void pullDrainsTheBatteryFirstThenTheStoreCappedPerCall() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.IRON, 100));
        ComputerPower.setEnergy(be, 300);
        IEnergyStorage fe = game.level.getCapability(Capabilities.EnergyStorage.BLOCK, be.getBlockPos(), null);

        // Stored energy counts both the 100 in the battery and the 300 in the store. A pull of 256
        // empties the battery and takes 156 from the store, leaving 144.
        assertEquals(256, fe.extractEnergy(1000, true));
        assertEquals(400, fe.getEnergyStored());
        assertEquals(256, fe.extractEnergy(1000, false));
        assertEquals(0, ComputerUps.getBatteryEnergy(be));
        assertEquals(144, ComputerPower.getEnergy(be));
    }

    @Test
    void sneakRightClickInstallsOneBatteryAndTakesItBack() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        BlockPos pos = be.getBlockPos();
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, battery(BatteryTier.IRON, 500));
        // A sneaking use with a battery installs it: the hand empties and the UPS holds its 500
        // FE.
        assertEquals(InteractionResult.CONSUME, game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(500, ComputerUps.getBatteryEnergy(be));

        player.setItemInHand(InteractionHand.MAIN_HAND, battery(BatteryTier.GOLD, 7));
        // With a battery already installed, a second one gets FAIL and stays in the hand with its
        // 7 FE.
        assertEquals(InteractionResult.FAIL, game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP));
        assertEquals(7, BatteryItem.getEnergy(player.getItemInHand(InteractionHand.MAIN_HAND)));
        assertEquals(500, ComputerUps.getBatteryEnergy(be));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Sneaking with an empty hand takes the installed battery out into the player's inventory;
        // the inventory is then cleared and sneaking turned off for later tests.
        game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        assertFalse(ComputerUps.hasBattery(be));
        assertTrue(player.getInventory().items.stream().anyMatch(stack -> BatteryItem.getEnergy(stack) == 500));
        player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
        player.setShiftKeyDown(false);
    }

    @Test
    void aTakenBatteryIsDroppedWhenTheInventoryIsFullAndAPlainClickInstallsNothing() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        player.setItemInHand(InteractionHand.MAIN_HAND, battery(BatteryTier.IRON, 1));
        // Without sneaking, the battery is not installed.
        game.useItemOn(player, InteractionHand.MAIN_HAND, be.getBlockPos(), Direction.UP);
        assertFalse(ComputerUps.hasBattery(be));

        // The main hand holds stone, so it is the empty off hand that takes the battery.
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.COPPER, 33));
        // With every main inventory slot full of stone, the battery taken out cannot be stored, so
        // it is dropped into the world as an item entity.
        player.getInventory().items.replaceAll(stack -> new ItemStack(Items.STONE, 64));
        player.setShiftKeyDown(true);
        game.useItemOn(player, InteractionHand.OFF_HAND, be.getBlockPos(), Direction.UP);
        player.setShiftKeyDown(false);
        player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
        assertFalse(ComputerUps.hasBattery(be));
        assertTrue(droppedBattery(33));
    }

    @Test
    void breakingAComputerDropsItsBattery() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.DIAMOND, 77));
        // breakBlock reports success, and the installed battery drops with its 77 FE.
        assertTrue(game.breakBlock(player, be.getBlockPos()));
        assertTrue(droppedBattery(77));
    }

    private static boolean droppedBattery(int energy) {
        // Searches every entity in the level, not one position, and matches on battery energy
        // alone.
        return game.level.getAllEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item
                && item.getItem().getItem() instanceof BatteryItem && BatteryItem.getEnergy(item.getItem()) == energy);
    }

    @Test
    void storeResumeFlagAndBatterySurviveSaveAndLoad() {
        AbstractComputerBlockEntity be = computer("computer_normal");
        ComputerPower.setEnergy(be, 123);
        be.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), true);
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.NETHERITE, 4567));

        AbstractComputerBlockEntity loaded = (AbstractComputerBlockEntity) game.reload(be.getBlockPos());
        // After the reload, the store, the armed flag and the battery's energy and tier all come
        // back from the attachments.
        assertEquals(123, ComputerPower.getEnergy(loaded));
        assertTrue(armed(loaded));
        assertEquals(4567, ComputerUps.getBatteryEnergy(loaded));
        assertEquals(BatteryTier.NETHERITE, ((BatteryItem) ComputerUps.getInstalledBattery(loaded).getItem()).tier());
    }
}
