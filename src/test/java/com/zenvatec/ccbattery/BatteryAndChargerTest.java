/*
 * Game tests for battery items, placed battery blocks and battery chargers, run on one booted Game
 * with one joined player that all tests share. Each test that places blocks works at its own x
 * position, so blocks and dropped items from other tests do not mix. Batteries are built with
 * ComputerPowerTest.battery, which sets a stack's charge directly.
 */
package com.zenvatec.ccbattery;

import static com.zenvatec.ccbattery.ComputerPowerTest.battery;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvatec.ccbattery.block.BatteryChargerBlock;
import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.block.PlacedBatteryBlockEntity;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlocks;
import com.zenvatec.ccbattery.registry.ModItems;

import dan200.computercraft.shared.ModRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** J8 battery items, J9 placed batteries, J10 the battery charger, J16 their save and load. */
class BatteryAndChargerTest {
    private static Game game;
    private static ServerPlayer player;

    @BeforeAll
    static void boot() {
        game = Game.boot();
        player = game.join();
    }

    /**
     * Sets the held item and the sneak state before using the main hand on the top face, so each
     * call decides sneaking afresh; afterwards the player holds whatever the interaction left.
     */
    private static InteractionResult click(BlockPos pos, ItemStack held, boolean sneaking) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(sneaking);
        return game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    private static BatteryChargerBlockEntity charger(BlockPos pos, Block block) {
        // Relies on the placed block creating a BatteryChargerBlockEntity; a block of another kind
        // makes the cast fail.
        return (BatteryChargerBlockEntity) game.place(pos, block);
    }

    private static List<ItemStack> dropsAt(BlockPos pos) {
        // Matches item entities by the block position they stand in, so only drops lying at that
        // exact spot are counted.
        return game.level.getAllEntities().stream().filter(entity -> entity instanceof ItemEntity && entity.blockPosition().equals(pos))
                .map(entity -> ((ItemEntity) entity).getItem()).toList();
    }

    @Test
    void batteryItemTakesAtTierRateGivesAnyAmountAndShowsItsCharge() {
        // An iron battery holds 32000 FE (see the tooltip below), so 31950 leaves 50 of room: the
        // simulated and the real receive both give 50, and the simulation leaves the charge
        // unchanged.
        ItemStack stack = battery(BatteryTier.IRON, 31_950);
        IEnergyStorage cell = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        assertEquals(50, cell.receiveEnergy(1000, true));
        assertEquals(31_950, cell.getEnergyStored());
        assertEquals(50, cell.receiveEnergy(1000, false));
        BatteryItem.setEnergy(stack, 0);
        // From empty, the same 1000 FE offer is cut to 80, the iron tier's receive rate, while the
        // extraction below has no such cap and gives back all 5000.
        assertEquals(80, cell.receiveEnergy(1000, false));
        BatteryItem.setEnergy(stack, 5000);
        assertEquals(5000, cell.extractEnergy(100_000, false));
        assertEquals(0, BatteryItem.getEnergy(stack));

        BatteryItem.setEnergy(stack, 5000);
        // Batteries do not stack, and they show their charge in the tooltip rather than in a
        // durability bar.
        assertEquals(1, stack.getMaxStackSize());
        assertFalse(stack.getItem().isBarVisible(stack));
        List<String> tooltip = stack.getTooltipLines(Item.TooltipContext.of(game.level), player, TooltipFlag.Default.NORMAL)
                .stream().map(Component::getString).toList();
        assertEquals(List.of("Iron Battery", "5000 / 32000 FE"), tooltip);
    }

    @Test
    void barsCountWholeFifths() {
        // 0.19 gives 0.95 fifths, floored to 0; 19200/32000 gives 2.9999998 before the epsilon and
        // 3 after it; a full battery gives 5.
        assertEquals(0, BatteryChargerBlock.barsForFill(0f));
        assertEquals(0, BatteryChargerBlock.barsForFill(0.19f));
        assertEquals(3, BatteryChargerBlock.barsForFill((float) 19_200 / 32_000));
        assertEquals(5, BatteryChargerBlock.barsForFill(1f));
    }

    @Test
    void sneakRightClickPlacesTheBatteryWithItsChargeAndBreakingGivesItBack() {
        BlockPos stone = new BlockPos(0, 64, 0);
        game.level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // A sneaking click returns CONSUME and places the battery on the stone's upper face,
        // carrying its 5000 FE into the block entity and emptying the hand.
        assertEquals(InteractionResult.CONSUME, click(stone, battery(BatteryTier.IRON, 5000), true));
        BlockPos placed = stone.above();
        assertEquals(ModBlocks.battery(BatteryTier.IRON), game.level.getBlockState(placed).getBlock());
        assertEquals(5000, ((PlacedBatteryBlockEntity) game.level.getBlockEntity(placed)).getEnergy());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());

        // Never against a placed battery, never on a plain click, never without a player.
        assertEquals(InteractionResult.PASS, click(placed, battery(BatteryTier.GOLD, 1), true));
        assertTrue(game.level.getBlockState(placed.above()).isAir());
        ItemStack held = battery(BatteryTier.GOLD, 1);
        // A plain click next to the stone and a direct useOn with no player both leave the held
        // battery in place, as the count check below shows.
        click(stone.relative(Direction.EAST), held, false);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(stone), Direction.UP, stone, false);
        assertEquals(InteractionResult.PASS, held.getItem().useOn(new UseOnContext(game.level, null, InteractionHand.MAIN_HAND, held, hit)));
        assertEquals(1, held.getCount());

        // After a reload the charge is still 5000, and breaking the block then yields exactly one
        // iron battery item with that charge.
        assertEquals(5000, ((PlacedBatteryBlockEntity) game.reload(placed)).getEnergy());
        game.breakBlock(player, placed);
        List<ItemStack> drops = dropsAt(placed);
        assertEquals(1, drops.size());
        assertEquals(ModBlocks.battery(BatteryTier.IRON).asItem(), drops.get(0).getItem());
        assertEquals(5000, BatteryItem.getEnergy(drops.get(0)));
        // The player is shared across tests, so sneaking is switched off again here.
        player.setShiftKeyDown(false);
    }

    @Test
    void chargerTakesOneItemByHandGivesItBackAndRefusesASecond() {
        BlockPos pos = new BlockPos(10, 64, 0);
        BatteryChargerBlockEntity charger = charger(pos, ModBlocks.BATTERY_CHARGER.get());
        // Sneaking bypasses the charger: the battery neither goes into the slot nor gets placed on
        // top as a block.
        assertEquals(InteractionResult.PASS, click(pos, battery(BatteryTier.GOLD, 7), true));
        assertTrue(charger.getDisplayedItem().isEmpty());
        assertTrue(game.level.getBlockState(pos.above()).isAir());

        assertEquals(InteractionResult.CONSUME, click(pos, battery(BatteryTier.GOLD, 7), false));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(7, BatteryItem.getEnergy(charger.getDisplayedItem()));

        // A second battery is refused while the slot is full, so the copper battery with 3 FE
        // stays in the hand and the held battery keeps its 7.
        click(pos, battery(BatteryTier.COPPER, 3), false);
        assertEquals(3, BatteryItem.getEnergy(player.getItemInHand(InteractionHand.MAIN_HAND)));
        assertEquals(7, BatteryItem.getEnergy(charger.getDisplayedItem()));

        // An empty hand takes the held battery back out with its charge.
        assertEquals(InteractionResult.CONSUME, click(pos, ItemStack.EMPTY, false));
        assertEquals(7, BatteryItem.getEnergy(player.getItemInHand(InteractionHand.MAIN_HAND)));
        assertTrue(charger.getDisplayedItem().isEmpty());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void chargerBuffersAtItsRateAndChargesAtTheLesserRateShowingBars() {
        BlockPos pos = new BlockPos(20, 64, 0);
        BatteryChargerBlockEntity charger = charger(pos, ModBlocks.BATTERY_CHARGER_IRON.get());
        IEnergyStorage fe = game.level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.DOWN);
        // The iron charger accepts 80 FE per call, so two offers of 1000 FE fill its buffer to
        // 160.
        assertEquals(80, fe.receiveEnergy(1000, false));
        assertEquals(80, fe.receiveEnergy(1000, false));
        assertEquals(160, fe.getEnergyStored());

        IItemHandler items = game.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        // Stone is refused and the single stone comes back unchanged; only one battery fits, so
        // the second insert is handed back.
        assertEquals(1, items.insertItem(0, new ItemStack(Items.STONE), false).getCount());
        assertTrue(items.insertItem(0, battery(BatteryTier.COPPER, 7_990), false).isEmpty());
        assertFalse(items.insertItem(0, battery(BatteryTier.COPPER, 0), false).isEmpty());
        // One tick tops the copper battery up from 7990 to 8000, moving only the 10 FE of room and
        // leaving 150 in the buffer; a full battery shows 5 bars.
        game.tick();
        assertEquals(8_000, BatteryItem.getEnergy(charger.getDisplayedItem()));
        assertEquals(150, fe.getEnergyStored());
        assertEquals(5, game.level.getBlockState(pos).getValue(BatteryChargerBlock.CHARGE_LEVEL));

        items.extractItem(0, 1, false);
        items.insertItem(0, battery(BatteryTier.COPPER, 0), false);
        // An empty copper battery gains 40 in one tick, the lesser of the iron charger's 80 and
        // the battery's own rate; 40/8000 of a fill is 0 bars.
        game.tick();
        assertEquals(40, BatteryItem.getEnergy(charger.getDisplayedItem()));
        assertEquals(0, game.level.getBlockState(pos).getValue(BatteryChargerBlock.CHARGE_LEVEL));

        items.extractItem(0, 1, false);
        assertTrue(items.insertItem(0, new ItemStack(ModRegistry.Items.POCKET_COMPUTER_NORMAL.get()), false).isEmpty());
        // A pocket computer with no battery is accepted into the slot, and after one tick it sets
        // FAULT while the bars read 5.
        game.tick();
        BlockState state = game.level.getBlockState(pos);
        assertEquals(5, state.getValue(BatteryChargerBlock.CHARGE_LEVEL));
        assertTrue(state.getValue(BatteryChargerBlock.FAULT));
    }

    @Test
    void pullingTakesTheBufferThenTheHeldBatteryUpToTheChargerLimit() {
        BlockPos pos = new BlockPos(30, 64, 0);
        BatteryChargerBlockEntity charger = charger(pos, ModBlocks.BATTERY_CHARGER.get());
        IEnergyStorage fe = charger.getEnergyCapability();
        assertEquals(300, fe.receiveEnergy(300, false));
        charger.getItems().insertItem(0, battery(BatteryTier.NETHERITE, 5000), false);

        // A pull of 5000 is capped at 940 per call: 300 comes from the buffer first and the other
        // 640 from the held netherite battery, which drops from 5000 to 4360. The simulated and
        // the real pull agree.
        assertEquals(940, fe.extractEnergy(5000, true));
        assertEquals(940, fe.extractEnergy(5000, false));
        assertEquals(0, fe.getEnergyStored());
        assertEquals(4360, BatteryItem.getEnergy(charger.getDisplayedItem()));
        assertTrue(fe.canExtract());

        BatteryChargerBlockEntity iron = charger(pos.relative(Direction.EAST), ModBlocks.BATTERY_CHARGER_IRON.get());
        iron.getItems().insertItem(0, battery(BatteryTier.NETHERITE, 5000), false);
        // An iron charger with an empty buffer gives only 80, even though its held battery holds
        // 5000 FE.
        assertEquals(80, iron.getEnergyCapability().extractEnergy(5000, false));
    }

    @Test
    void chargerBufferAndItemSurviveSaveAndLoadAndBreakingDropsTheItemAndThePickaxeTheCharger() {
        BlockPos pos = new BlockPos(40, 64, 0);
        BatteryChargerBlockEntity charger = charger(pos, ModBlocks.BATTERY_CHARGER_GOLD.get());
        charger.getEnergyCapability().receiveEnergy(160, false);
        charger.getItems().insertItem(0, battery(BatteryTier.DIAMOND, 1234), false);

        // Reloading keeps both the 160 FE buffer and the held battery with its 1234 FE.
        BatteryChargerBlockEntity loaded = (BatteryChargerBlockEntity) game.reload(pos);
        assertEquals(160, loaded.getEnergyCapability().getEnergyStored());
        assertEquals(1234, BatteryItem.getEnergy(loaded.getDisplayedItem()));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // Broken with a pickaxe, the charger drops the held diamond battery first, still charged,
        // and then itself.
        game.breakBlock(player, pos);
        List<ItemStack> drops = dropsAt(pos);
        assertEquals(List.of(ModItems.battery(BatteryTier.DIAMOND), ModBlocks.BATTERY_CHARGER_GOLD.get().asItem()),
                drops.stream().map(ItemStack::getItem).toList());
        assertEquals(1234, BatteryItem.getEnergy(drops.get(0)));

        BlockPos byHand = pos.relative(Direction.EAST);
        charger(byHand, ModBlocks.BATTERY_CHARGER.get()).getItems().insertItem(0, battery(BatteryTier.COPPER, 5), false);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Broken with an empty hand, the basic charger drops only its held copper battery, not
        // itself.
        game.breakBlock(player, byHand);
        assertEquals(List.of(ModItems.battery(BatteryTier.COPPER)), dropsAt(byHand).stream().map(ItemStack::getItem).toList());
    }
}
