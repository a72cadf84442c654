/*
 * Tests the Create integration against one booted game. It reads goggle tooltip lines from placed
 * block entities, drives a sneaking wrench use through a joined player, and plays registered
 * Ponder storyboards to inspect the worlds of their scenes. The Game and ServerPlayer are created
 * once in boot and shared by all three tests, so each test places its blocks at its own x
 * coordinates. goggles collects raw components from any block entity, and text flattens them to
 * strings for list comparison. Charged battery stacks come from the battery helper in
 * ComputerPowerTest.
 */
package com.zenvatec.ccbattery;

import static com.zenvatec.ccbattery.ComputerPowerTest.battery;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.block.PlacedBatteryBlockEntity;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlocks;
import com.zenvatec.ccbattery.registry.ModItems;

import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.scene.PonderScene;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderStoryBoardEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** J15 Create support: goggle lines, the wrench, the Ponder storyboards. */
class CreateTest {
    /**
     * Shared by every test in the class, so the tests use separate positions: x 0 to 10 for
     * goggles and x 20 to 22 for the wrench.
     */
    private static Game game;
    private static ServerPlayer player;

    @BeforeAll
    static void boot() {
        game = Game.boot();
        player = game.join();
    }

    /**
     * The cast is unchecked, so a block entity without goggle support throws ClassCastException.
     * The boolean result of addToGoggleTooltip is dropped here, and false is passed as the
     * sneaking flag.
     */
    private static List<Component> goggles(BlockEntity be) {
        List<Component> lines = new ArrayList<>();
        ((IHaveGoggleInformation) be).addToGoggleTooltip(lines, false);
        return lines;
    }

    /**
     * getString drops styling, so colour assertions must read the original components, as the
     * green and red checks do.
     */
    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void goggleLinesForComputersTurtlesChargersBatteriesAndDocks() {
        AbstractComputerBlockEntity computer = (AbstractComputerBlockEntity) game.place(new BlockPos(0, 64, 0), Game.block("computercraft:computer_normal"));
        // Worked total: a 300 of 400 FE capacitor plus a 5000 of 8000 FE copper UPS battery gives
        // 5300 / 8400 FE. That total is the eighth line, index 7.
        ComputerPower.setEnergy(computer, 300);
        ComputerUps.setInstalledBattery(computer, battery(BatteryTier.COPPER, 5000));
        List<Component> lines = goggles(computer);
        assertEquals(List.of("Computer", "Capacitor:", "300 / 400 FE", "UPS battery:", "Copper Battery", "5000 / 8000 FE",
                "Total:", "5300 / 8400 FE"), text(lines));
        assertEquals(ChatFormatting.GREEN, lines.get(7).getStyle().getColor());

        // A turtle lists only its battery, with no capacitor or total lines; the iron tier's
        // capacity of 32000 shows against 10 FE.
        AbstractComputerBlockEntity turtle = (AbstractComputerBlockEntity) game.place(new BlockPos(2, 64, 0), Game.block("computercraft:turtle_normal"));
        ComputerUps.setInstalledBattery(turtle, battery(BatteryTier.IRON, 10));
        assertEquals(List.of("Turtle", "Battery:", "Iron Battery", "10 / 32000 FE"), text(goggles(turtle)));

        BatteryChargerBlockEntity charger = (BatteryChargerBlockEntity) game.place(new BlockPos(4, 64, 0), ModBlocks.BATTERY_CHARGER.get());
        // A pocket computer without a battery goes into slot 0, and the charger's fourth goggle
        // line, index 3, becomes the red warning.
        charger.getItems().insertItem(0, new ItemStack(ModRegistry.Items.POCKET_COMPUTER_NORMAL.get()), false);
        Component warning = goggles(charger).get(3);
        assertEquals("No battery installed", warning.getString());
        assertEquals(ChatFormatting.RED, warning.getStyle().getColor());

        PlacedBatteryBlockEntity placed = (PlacedBatteryBlockEntity) game.place(new BlockPos(6, 64, 0), ModBlocks.battery(BatteryTier.IRON));
        placed.setEnergy(5000);
        // The client's copy knows the charge only from the update packet.
        BlockEntity clientCopy = placed.getType().create(placed.getBlockPos(), placed.getBlockState());
        // The fresh instance gets nothing from the server object except the update packet's tag,
        // loaded with an empty registry lookup; the 5000 FE line must come from that tag.
        clientCopy.loadWithComponents(((ClientboundBlockEntityDataPacket) placed.getUpdatePacket()).tag(), HolderLookup.Provider.EMPTY);
        assertEquals(List.of("Battery:", "Iron Battery", "5000 / 32000 FE"), text(goggles(clientCopy)));

        // An empty dock still reports a header line followed by the docked state.
        assertEquals(List.of("Turtle Dock", "No turtle docked"), text(goggles(game.place(new BlockPos(8, 64, 0), ModBlocks.TURTLE_DOCK.get()))));

        List<Component> none = new ArrayList<>();
        // A command computer returns false and adds no lines, so it opts out of goggle information
        // entirely.
        assertFalse(((IHaveGoggleInformation) game.place(new BlockPos(10, 64, 0), Game.block("computercraft:computer_command")))
                .addToGoggleTooltip(none, false));
        assertTrue(none.isEmpty());
    }

    @Test
    void sneakWrenchPicksUpAPlacedBatteryWithItsChargeAndADockAndTheOtherBlocksAreWrenchable() {
        BlockPos pos = new BlockPos(20, 64, 0);
        ((PlacedBatteryBlockEntity) game.place(pos, ModBlocks.battery(BatteryTier.GOLD))).setEnergy(777);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Game.item("create:wrench")));
        // Sneaking is switched on only around the use and reset at once, so later uses in the
        // shared player act unsneaked.
        player.setShiftKeyDown(true);
        game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        player.setShiftKeyDown(false);
        // The pickup both removes the block and yields a gold battery item whose stored energy is
        // still 777.
        assertTrue(game.level.getBlockState(pos).isAir());
        assertTrue(player.getInventory().items.stream().anyMatch(stack -> stack.getItem() == ModItems.battery(BatteryTier.GOLD)
                && BatteryItem.getEnergy(stack) == 777));

        BlockPos dock = new BlockPos(22, 64, 0);
        // The dock is wrenched with the same wrench still in the main hand; only its item is
        // checked, since it holds no charge.
        game.place(dock, ModBlocks.TURTLE_DOCK.get());
        player.setShiftKeyDown(true);
        game.useItemOn(player, InteractionHand.MAIN_HAND, dock, Direction.UP);
        player.setShiftKeyDown(false);
        assertTrue(player.getInventory().items.stream().anyMatch(stack -> stack.getItem() == ModBlocks.TURTLE_DOCK.get().asItem()));

        // The cast to Object keeps the compiler from rejecting instanceof based on the static type
        // that get() returns.
        assertTrue((Object) ModBlocks.BATTERY_CHARGER_DIAMOND.get() instanceof IWrenchable);
        assertTrue(Game.block("computercraft:computer_advanced") instanceof IWrenchable);
    }

    /**
     * Schematic paths come back in registration order, so the comparisons also check the order of
     * the storyboards.
     */
    private static List<String> storyBoards(String item) {
        return PonderIndex.getStoryBoards(ResourceLocation.parse(item)).stream().map(PonderStoryBoardEntry::schematicPath).toList();
    }

    @Test
    void ponderStoryBoardsAreRegisteredForTheirItemsAndEachPlays() {
        // Storyboards are shared: the netherite battery and the gold charger have the same two
        // scenes, and the dock and the advanced turtle both have turtle_dock.
        assertEquals(List.of("charging", "charging_power"), storyBoards("cc_battery:battery_netherite"));
        assertEquals(List.of("charging", "charging_power"), storyBoards("cc_battery:battery_charger_gold"));
        assertEquals(List.of("computer_ups"), storyBoards("computercraft:computer_advanced"));
        assertEquals(List.of("pocket_battery", "pocket_api"), storyBoards("computercraft:pocket_computer_normal"));
        assertEquals(List.of("turtle_dock"), storyBoards("cc_battery:turtle_dock"));
        assertEquals(List.of("turtle_dock"), storyBoards("computercraft:turtle_advanced"));

        // Each iron battery scene must finish, and its charger must display an iron battery even
        // though other tiers use the same storyboards. The charger sits at (2,1,2) in charging and
        // at (6,1,3) in the other scene.
        for (PonderStoryBoardEntry entry : PonderIndex.getStoryBoards(ResourceLocation.parse("cc_battery:battery_iron"))) {
            PonderScene scene = entry.play();
            assertTrue(scene.finished, entry.schematicPath());
            BatteryChargerBlockEntity charger = (BatteryChargerBlockEntity) scene.world.getBlockEntity(new BlockPos(entry.schematicPath().equals("charging") ? 2 : 6, 1, entry.schematicPath().equals("charging") ? 2 : 3));
            assertEquals(ModItems.battery(BatteryTier.IRON), charger.getDisplayedItem().getItem());
        }
        // Every storyboard of these three items must finish and leave a block at (2,1,2).
        for (String item : List.of("computercraft:computer_normal", "computercraft:pocket_computer_advanced", "computercraft:turtle_normal")) {
            for (PonderStoryBoardEntry entry : PonderIndex.getStoryBoards(ResourceLocation.parse(item))) {
                PonderScene scene = entry.play();
                assertTrue(scene.finished, entry.schematicPath());
                assertFalse(scene.world.getBlockState(new BlockPos(2, 1, 2)).isAir(), entry.schematicPath());
            }
        }
        // In the dock scene a normal turtle ends up at (2,2,2), one block above the (2,1,2)
        // position checked for the other scenes.
        assertEquals(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("computercraft:turtle_normal")),
                PonderIndex.getStoryBoards(ResourceLocation.parse("cc_battery:turtle_dock")).get(0).play().world.getBlockState(new BlockPos(2, 2, 2)).getBlock());
    }
}
