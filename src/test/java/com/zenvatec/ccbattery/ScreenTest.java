/*
 * Drives the client screens of computers, turtles and pocket computers through a booted game. It
 * checks the 30 px energy panel these screens gain, the energy and battery values synced into
 * client caches under each container id, and clicks on the UPS slot. Each test opens a menu with
 * the shared player and changes energy or batteries on the server side. It then ticks so the
 * server syncs, and renders a frame or clicks and reads the recorded draw calls. The last test
 * checks the battery item's charge property and how the charger block entity renders its stored
 * battery.
 */
package com.zenvatec.ccbattery;

import static com.zenvatec.ccbattery.ComputerPowerTest.battery;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.mixin.AbstractContainerScreenAccessor;
import com.zenvatec.ccbattery.network.ClientEnergyCache;
import com.zenvatec.ccbattery.network.ClientPocketBatteryCache;
import com.zenvatec.ccbattery.pocket.PocketBattery;
import com.zenvatec.ccbattery.registry.ModBlocks;

import dan200.computercraft.client.gui.TurtleScreen;
import dan200.computercraft.shared.ModRegistry;
import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.pocket.items.PocketComputerItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Game;

/** J13 the computer screens' energy panel and UPS slot, and the client parts of J8 and J10. */
class ScreenTest {
    /** A computer screen is 330 + 30 px wide and 198 high, centred in 480 x 270. */
    private static final int LEFT = 60;
    /**
     * Half of 270 - 198, the space left above the 198 px screen, is 36; LEFT is likewise (480 -
     * 360) / 2 = 60.
     */
    private static final int TOP = 36;
    /**
     * The panel is the rightmost 30 px of the widened image: 60 + 360 - 30 = 390.
     */
    private static final int PANEL_X = LEFT + 360 - 30;
    /**
     * A point inside the UPS slot, 10 px into the panel: 390 + 10 = 400.
     */
    private static final int UPS_X = PANEL_X + 6 + 4;
    /**
     * 36 + 198 - 36 + 4 + 4 = 206, near the bottom of the image, which ends at 36 + 198 = 234.
     */
    private static final int UPS_Y = TOP + 198 - 36 + 4 + 4;

    private static Game game;
    private static ServerPlayer player;
    private static Client client;

    /**
     * One game and one joined player serve every test, so each test places its blocks at its own
     * position (x 0, 4, 8, 12) to keep them apart.
     */
    @BeforeAll
    static void boot() {
        game = Game.boot();
        player = game.join();
        client = game.client;
    }

    private static AbstractComputerBlockEntity openComputer(BlockPos pos, String kind) {
        // Places the computer, then uses it with an empty main hand so the click acts on the block
        // itself; one tick runs before the caller reads the menu and screen.
        AbstractComputerBlockEntity be = (AbstractComputerBlockEntity) game.place(pos, Game.block("computercraft:" + kind));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        game.tick();
        return be;
    }

    private static boolean drewText(GuiGraphics frame, String text) {
        // True only when some recorded draw is a Text whose string equals the argument exactly;
        // fills and items never match.
        return frame.drawn.stream().anyMatch(d -> d instanceof GuiGraphics.Text t && t.text().equals(text));
    }

    @Test
    void computerScreenIsWidenedAndShowsStorePlusBatteryFromTheServer() {
        AbstractComputerBlockEntity be = openComputer(new BlockPos(0, 64, 0), "computer_normal");
        // The container id keys both client caches, so it is read while this menu is still open.
        int menu = player.containerMenu.containerId;
        // 330 px from ComputerScreen plus the 30 px panel.
        assertEquals(360, ((AbstractContainerScreenAccessor) client.minecraft.screen).ccbattery$getImageWidth());
        // Nothing is stored and no battery is in yet, so the panel prompts for power.
        assertTrue(drewText(client.frame(0, 0), "Connect power"));

        ComputerPower.setEnergy(be, 200);
        ComputerUps.setInstalledBattery(be, battery(BatteryTier.COPPER, 4000));
        game.tick();
        // The store's 200 of its 400 capacity reaches the cache under this menu's id after the
        // tick; the battery goes to a separate cache.
        assertEquals(new ClientEnergyCache.EnergyState(200, 400), ClientEnergyCache.get(menu));
        assertEquals(4000, BatteryItem.getEnergy(ClientPocketBatteryCache.get(menu)));

        client.closeScreen();
        // Reopening builds a new screen that reads the energy and battery already synced.
        openComputer(be.getBlockPos(), "computer_normal");
        // The mouse sits inside the panel for this frame.
        GuiGraphics frame = client.frame(PANEL_X + 10, TOP + 20);
        // Panel background from x 390 to 420 and y 36 to 234.
        assertTrue(frame.drawn.contains(new GuiGraphics.Fill(PANEL_X, TOP, PANEL_X + 30, TOP + 198, 0xFF2B2B2B)));
        GuiGraphics.Fill bar = frame.drawn.stream().filter(d -> d instanceof GuiGraphics.Fill f && f.color() == 0xFF2EE66D)
                .map(d -> (GuiGraphics.Fill) d).findFirst().orElseThrow();
        // The bar is found by its colour; 200 + 4000 = 4200 of 400 + 8000 = 8400 is half, which
        // gives 75 px here.
        assertEquals(75, bar.y2() - bar.y1());
        assertTrue(drewText(frame, "4200 / 8400 FE"));
        assertFalse(drewText(frame, "Connect power"));

        int open = player.containerMenu.containerId;
        client.closeScreen();
        // Closing the screen drops both cache entries for that container id.
        assertFalse(ClientEnergyCache.has(open));
        assertFalse(ClientPocketBatteryCache.has(open));
    }

    @Test
    void upsSlotClicksInstallTakeOutAndSwapThroughTheServer() {
        AbstractComputerBlockEntity be = openComputer(new BlockPos(4, 64, 0), "computer_advanced");
        int menu = player.containerMenu.containerId;
        // The battery is put on the server's cursor, and the tick syncs it to the client's copy of
        // the menu.
        player.containerMenu.setCarried(battery(BatteryTier.GOLD, 1000));
        game.tick();
        client.frame(UPS_X, UPS_Y);
        // A left click (button 0) on the slot while carrying a battery installs it.
        client.click(UPS_X, UPS_Y, 0);
        // The client cache, the client cursor, the block entity and the server cursor must all
        // agree after the click.
        assertEquals(1000, BatteryItem.getEnergy(ClientPocketBatteryCache.get(menu)));
        assertTrue(client.player.containerMenu.getCarried().isEmpty());
        assertEquals(1000, ComputerUps.getBatteryEnergy(be));
        assertTrue(player.containerMenu.getCarried().isEmpty());

        // Clicking with another battery swaps them: the iron 2000 goes in and the gold 1000 comes
        // back onto the cursor.
        player.containerMenu.setCarried(battery(BatteryTier.IRON, 2000));
        game.tick();
        client.frame(UPS_X, UPS_Y);
        client.click(UPS_X, UPS_Y, 0);
        assertEquals(2000, ComputerUps.getBatteryEnergy(be));
        assertEquals(1000, BatteryItem.getEnergy(player.containerMenu.getCarried()));

        // With an empty cursor, the click takes the battery out onto it.
        player.containerMenu.setCarried(ItemStack.EMPTY);
        game.tick();
        client.frame(UPS_X, UPS_Y);
        client.click(UPS_X, UPS_Y, 0);
        assertFalse(ComputerUps.hasBattery(be));
        assertEquals(2000, BatteryItem.getEnergy(player.containerMenu.getCarried()));
        client.closeScreen();
    }

    @Test
    void turtleAndPocketScreensHaveThePanelAndATurtleReportsItsBatteryOnly() {
        AbstractComputerBlockEntity turtle = openComputer(new BlockPos(8, 64, 0), "turtle_normal");
        ComputerPower.setEnergy(turtle, 300);
        ComputerUps.setInstalledBattery(turtle, battery(BatteryTier.IRON, 700));
        game.tick();
        assertTrue(client.minecraft.screen instanceof TurtleScreen);
        // 278 px from TurtleScreen plus the 30 px panel.
        assertEquals(278 + 30, ((AbstractContainerScreenAccessor) client.minecraft.screen).ccbattery$getImageWidth());
        // 700 and 32 000 are the iron battery alone; the turtle's 300 in store is not counted.
        assertEquals(new ClientEnergyCache.EnergyState(700, 32_000), ClientEnergyCache.get(player.containerMenu.containerId));
        client.closeScreen();

        ItemStack pocket = new ItemStack(ModRegistry.Items.POCKET_COMPUTER_ADVANCED.get());
        PocketBattery.setInstalledBattery(pocket, battery(BatteryTier.COPPER, 300));
        player.getInventory().setItem(5, pocket);
        ((PocketComputerItem) pocket.getItem()).open(player, pocket);
        assertEquals(360, ((AbstractContainerScreenAccessor) client.minecraft.screen).ccbattery$getImageWidth());
        // Opened, it is on: the first tick's drain comes before the sync.
        game.tick();
        // 300 - 2 = 298 after the first tick, and 8000 is the copper battery's capacity with no
        // store added.
        assertEquals(new ClientEnergyCache.EnergyState(298, 8000), ClientEnergyCache.get(player.containerMenu.containerId));
        client.closeScreen();
    }

    @Test
    void batteryChargePropertyAndChargerRenderer() {
        ItemStack stack = battery(BatteryTier.IRON, 19_200);
        // 19 200 of the iron battery's 32 000 gives a charge property of 0.6.
        assertEquals(0.6f, ItemProperties.getProperty(stack, ResourceLocation.fromNamespaceAndPath(CCBattery.MOD_ID, "charge"))
                .call(stack, null, null, 0), 1e-6f);

        BatteryChargerBlockEntity charger = (BatteryChargerBlockEntity) game.place(new BlockPos(12, 64, 0), ModBlocks.BATTERY_CHARGER.get());
        // Slot 0 takes a gold battery holding 10, and the next frame renders the charger.
        charger.getItems().insertItem(0, battery(BatteryTier.GOLD, 10), false);
        client.frame(0, 0);
        // The first item drawn in the frame is the battery held in the charger.
        ItemRenderer.Rendered drawn = client.minecraft.getItemRenderer().rendered.get(0);
        assertEquals(10, BatteryItem.getEnergy(drawn.stack()));
        // The battery is drawn 1.35 up on y in the renderer's pose.
        assertEquals(1.35f, drawn.pose().getTranslation(new Vector3f()).y(), 1e-6f);
    }
}
