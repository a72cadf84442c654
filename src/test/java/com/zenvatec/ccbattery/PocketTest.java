/*
 * Exercises pocket computer power and the pocket battery slot UI with one booted game, its joined
 * player and the game's client. Before each test the player's main inventory and cursor are
 * emptied and a tick runs, so that no stack carries over between tests. carried puts a pocket into
 * inventory slot 9 and builds its server computer. The tests then drive the game in one of two
 * ways: by ticks and client frames and clicks at fixed screen coordinates, or by payloads sent
 * straight to the server. The results are read back from both the server and client copies of the
 * inventory and cursor.
 */
package com.zenvatec.ccbattery;

import static com.zenvatec.ccbattery.ComputerPowerTest.battery;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.network.PocketBatterySlotPayload;
import com.zenvatec.ccbattery.network.PocketCarriedBatteryPayload;
import com.zenvatec.ccbattery.network.PocketInventoryBatteryPayload;
import com.zenvatec.ccbattery.pocket.PocketBattery;

import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.computer.core.ServerComputer;
import dan200.computercraft.shared.pocket.items.PocketComputerItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Game;

/** J11 pocket computer power, J12 the battery slot in inventory screens, J14 the pocket menu's battery slot. */
class PocketTest {
    /** Where the inventory screen draws menu slots 0 and 1 (container slots 9 and 10). */
    private static final int SLOT0_X = 152 + 8 + 4;
    /**
     * Worked positions: slot 0 is at x 164 and slot 1 at x 182, 18 pixels apart, and both are at y
     * 140.
     */
    private static final int SLOT1_X = 152 + 26 + 4;
    private static final int SLOT_Y = 52 + 84 + 4;

    private static Game game;
    private static ServerPlayer player;
    private static Client client;

    @BeforeAll
    static void boot() {
        game = Game.boot();
        player = game.join();
        client = game.client;
    }

    @BeforeEach
    void emptyInventory() {
        // Only the main items list is cleared; armour and offhand slots are left as they are.
        player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
        player.containerMenu.setCarried(ItemStack.EMPTY);
        // The tick lets the cleared inventory reach the client before a test opens screens.
        game.tick();
    }

    /**
     * A negative energy gives a pocket with no battery; 0 or more installs an iron battery holding
     * that much.
     */
    private static ItemStack pocket(int batteryEnergy) {
        ItemStack pocket = new ItemStack(ModRegistry.Items.POCKET_COMPUTER_NORMAL.get());
        if (batteryEnergy >= 0) PocketBattery.setInstalledBattery(pocket, battery(BatteryTier.IRON, batteryEnergy));
        return pocket;
    }

    /**
     * Slot 9 is the first main-inventory slot above the hotbar. The computer is built from the
     * stack read back from that slot, the one the tests later inspect.
     */
    private static ServerComputer carried(ItemStack pocket) {
        Inventory inventory = player.getInventory();
        inventory.setItem(9, pocket);
        return ((PocketComputerItem) pocket.getItem()).createServerComputer(game.level, player, inventory.getItem(9));
    }

    @Test
    void pocketPaysItsTierDrainThenBackpackEnergyAndShutsDownWhenNeitherCan() {
        // Worked drain: 101 FE less 99 FE after one tick means 2 FE is taken per tick for this
        // pocket.
        ItemStack pocket = pocket(101);
        ServerComputer computer = carried(pocket);
        computer.turnOn();
        game.tick();
        assertEquals(99, BatteryItem.getEnergy(PocketBattery.getInstalledBattery(pocket)));
        assertTrue(computer.isOn());

        ItemStack backpack = new ItemStack(Game.item("sophisticatedbackpacks:backpack"));
        // The backpack holds 100 FE in slot 20 while the battery drops to 1 FE. The next tick
        // takes 1 from the battery and 1 from the backpack, leaving 0 and 99.
        BackpackWrapper.fromStack(backpack).getEnergyStorage().orElseThrow().receiveEnergy(100, false);
        player.getInventory().setItem(20, backpack);
        PocketBattery.setInstalledBattery(pocket, battery(BatteryTier.IRON, 1));
        game.tick();
        assertEquals(0, BatteryItem.getEnergy(PocketBattery.getInstalledBattery(pocket)));
        assertEquals(99, BackpackWrapper.fromStack(backpack).getEnergyStorage().orElseThrow().getEnergyStored());
        assertTrue(computer.isOn());
        // The Lua API of a pocket computer counts its battery plus the backpacks.
        assertEquals(99, Game.callLua(computer, "battery", "getEnergy")[0]);
        // The capacity is the iron battery's 32000 FE plus the backpack's 100000 FE.
        assertEquals(32_000 + 100_000, Game.callLua(computer, "battery", "getCapacity")[0]);

        // With the backpack gone and the battery empty, the tick shuts the computer down, and the
        // next turn-on request is refused.
        player.getInventory().setItem(20, ItemStack.EMPTY);
        game.tick();
        assertFalse(computer.isOn());
        computer.turnOn();
        assertFalse(computer.isOn());
    }

    /** Hovers the pocket, then moves onto the panel's battery slot (the panel stays) and clicks it. */
    private static void clickPanelSlot() {
        // The first frame hovers the pocket so the panel appears. The second frame at the same
        // point is searched for the first vanilla slot sprite, and orElseThrow fails if none is
        // drawn. The +9 offsets aim at the middle of that sprite.
        client.frame(SLOT0_X, SLOT_Y);
        GuiGraphics.Sprite slot = client.frame(SLOT0_X, SLOT_Y).drawn.stream().filter(d -> d instanceof GuiGraphics.Sprite)
                .map(d -> (GuiGraphics.Sprite) d).filter(s -> s.sprite().equals(ResourceLocation.withDefaultNamespace("container/slot"))).findFirst().orElseThrow();
        client.frame(slot.x() + 9, slot.y() + 9);
        client.click(slot.x() + 9, slot.y() + 9, 0);
    }

    @Test
    void hoveringAPocketDrawsThePanelInPlaceOfTheTooltipAndItsSlotTakesAndInstallsTheBattery() {
        carried(pocket(500));
        game.tick();
        client.openInventory();
        GuiGraphics frame = client.frame(SLOT0_X, SLOT_Y);
        // The match is exact, including x 184, y 143 and the grey colour, so moving or recolouring
        // the energy line breaks it.
        assertTrue(frame.drawn.contains(new GuiGraphics.Text("Energy: 500 / 32000 FE", 184, 132 + 11, 0xAAAAAA)));
        // The pocket's name key must be drawn exactly once in the frame.
        assertEquals(1, frame.drawn.stream().filter(d -> d instanceof GuiGraphics.Text text
                && text.text().equals("item.computercraft.pocket_computer_normal")).count());

        // The first click lifts the battery onto the cursor, where server and client both hold 500
        // FE. The second click installs it back, which the client copy of slot 9 also reflects.
        clickPanelSlot();
        ItemStack serverPocket = player.getInventory().getItem(9);
        assertFalse(PocketBattery.hasBattery(serverPocket));
        assertEquals(500, BatteryItem.getEnergy(player.containerMenu.getCarried()));
        assertEquals(500, BatteryItem.getEnergy(client.player.containerMenu.getCarried()));

        clickPanelSlot();
        assertEquals(500, BatteryItem.getEnergy(PocketBattery.getInstalledBattery(player.getInventory().getItem(9))));
        assertTrue(player.containerMenu.getCarried().isEmpty());
        assertTrue(PocketBattery.hasBattery(client.player.getInventory().getItem(9)));
    }

    @Test
    void rightClicksInstallFromTheCursorAndUnloadACarriedPocketIntoAnEmptySlot() {
        // Button 1 is a right click; with a gold battery of 42 FE on the cursor, a right click on
        // the battery-less pocket in slot 9 installs it.
        carried(pocket(-1));
        player.containerMenu.setCarried(battery(BatteryTier.GOLD, 42));
        game.tick();
        client.openInventory();
        client.frame(SLOT0_X, SLOT_Y);
        client.click(SLOT0_X, SLOT_Y, 1);
        assertEquals(42, BatteryItem.getEnergy(PocketBattery.getInstalledBattery(player.getInventory().getItem(9))));
        assertTrue(player.containerMenu.getCarried().isEmpty());

        // The pocket is then moved onto the cursor and slot 9 emptied. A right click on empty slot
        // 10 unloads the battery there and leaves the pocket on the cursor without a battery.
        player.containerMenu.setCarried(player.getInventory().getItem(9));
        player.getInventory().setItem(9, ItemStack.EMPTY);
        game.tick();
        client.frame(SLOT1_X, SLOT_Y);
        client.click(SLOT1_X, SLOT_Y, 1);
        assertEquals(42, BatteryItem.getEnergy(player.getInventory().getItem(10)));
        assertFalse(PocketBattery.hasBattery(player.containerMenu.getCarried()));
    }

    @Test
    void payloadsForAnotherMenuOrASlotOutOfRangeChangeNothing() {
        carried(pocket(500));
        game.tick();
        // The first payload names menu 7, while the player's inventory menu is 0; the next two
        // name slots 99 and -1. All three must leave the battery in slot 9 and the cursor empty.
        PacketDistributor.sendToServer(new PocketInventoryBatteryPayload(7, 0, 1));
        PacketDistributor.sendToServer(new PocketInventoryBatteryPayload(0, 99, 1));
        PacketDistributor.sendToServer(new PocketCarriedBatteryPayload(0, -1, 1));
        assertTrue(PocketBattery.hasBattery(player.getInventory().getItem(9)));
        assertTrue(player.containerMenu.getCarried().isEmpty());
    }

    @Test
    void pocketMenuPayloadInstallsAndRemovesTheCarriedBattery() {
        ItemStack pocket = pocket(-1);
        carried(pocket);
        ((PocketComputerItem) pocket.getItem()).open(player, player.getInventory().getItem(9));
        int menu = player.containerMenu.containerId;
        player.containerMenu.setCarried(battery(BatteryTier.COPPER, 5));

        // Mode 0 installs the 5 FE copper battery from the cursor and empties the cursor.
        PacketDistributor.sendToServer(new PocketBatterySlotPayload(menu, 0));
        assertEquals(5, BatteryItem.getEnergy(PocketBattery.getInstalledBattery(player.getInventory().getItem(9))));
        assertTrue(player.containerMenu.getCarried().isEmpty());

        player.containerMenu.setCarried(battery(BatteryTier.GOLD, 6));
        // Mode 1 with a battery already on the cursor leaves the installed 5 FE battery in place.
        PacketDistributor.sendToServer(new PocketBatterySlotPayload(menu, 1));
        assertEquals(5, BatteryItem.getEnergy(PocketBattery.getInstalledBattery(player.getInventory().getItem(9))));

        player.containerMenu.setCarried(ItemStack.EMPTY);
        // Mode 1 with an empty cursor takes the installed battery out onto the cursor.
        PacketDistributor.sendToServer(new PocketBatterySlotPayload(menu, 1));
        assertFalse(PocketBattery.hasBattery(player.getInventory().getItem(9)));
        assertEquals(5, BatteryItem.getEnergy(player.containerMenu.getCarried()));
        // Closing the screen keeps the pocket menu from staying open into later tests, which share
        // the same player and client.
        client.closeScreen();
    }
}
