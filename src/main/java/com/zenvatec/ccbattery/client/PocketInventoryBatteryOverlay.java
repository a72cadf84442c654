/*
 * Keeps one shared set of static fields used by four NeoForge listeners. onRender picks the pocket
 * computer under the cursor, works out the panel's size and position, and stores the panel
 * rectangle, battery slot rectangle and menu slot index. onClick reads that stored geometry, so it
 * relies on a frame having been rendered first. A left click on the battery slot, or a right click
 * on a pocket or with a carried pocket, is applied to the client menu first and then sent to the
 * server as a payload. When no pocket is under the cursor, clear resets the state.
 */
package com.zenvatec.ccbattery.client;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.mixin.AbstractContainerScreenAccessor;
import com.zenvatec.ccbattery.network.PocketCarriedBatteryPayload;
import com.zenvatec.ccbattery.network.PocketInventoryBatteryPayload;
import com.zenvatec.ccbattery.pocket.PocketBattery;
import com.zenvatec.ccbattery.pocket.PocketInventoryBatteryActions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Replaces the pocket computer tooltip in container screens with a panel
 * holding the tooltip lines, a "Battery slot" label and a clickable battery slot.
 */
public final class PocketInventoryBatteryOverlay {
    /**
     * Sprite drawn as the background of the battery slot in the panel.
     */
    private static final ResourceLocation SLOT_SPRITE = ResourceLocation.withDefaultNamespace("container/slot");
    private static final int SLOT = 18;
    private static final int ITEM = 16;
    private static final int PAD = 4;
    /**
     * Lifts the panel above the items the container screen has already drawn.
     */
    private static final int Z_TIP = 400;
    /** Carried item is drawn above the tooltip panel. */
    private static final int Z_CARRIED = 600;

    /**
     * Panel and slot rectangles from the last rendered frame, read by onClick and
     * isOverStickyRegion.
     */
    private static int tipX;
    private static int tipY;
    private static int tipW;
    private static int tipH;
    private static int slotX;
    private static int slotY;
    /**
     * Menu slot index of the pocket the panel belongs to, or -1 when there is none.
     */
    private static int hoveredMenuSlot = -1;
    private static boolean tipVisible;
    /**
     * While true, onRender keeps the panel where it is instead of placing it again, so the panel
     * stays still as the cursor moves into it.
     */
    private static boolean tipPinned;

    private PocketInventoryBatteryOverlay() {}

    public static void init() {
        NeoForge.EVENT_BUS.addListener(PocketInventoryBatteryOverlay::onCancelVanillaTooltip);
        NeoForge.EVENT_BUS.addListener(PocketInventoryBatteryOverlay::onRender);
        NeoForge.EVENT_BUS.addListener(PocketInventoryBatteryOverlay::onClick);
        NeoForge.EVENT_BUS.addListener(PocketInventoryBatteryOverlay::onRightClick);
    }

    /**
     * Only container screens cancel the tooltip, so pocket tooltips shown anywhere else are
     * unchanged.
     */
    private static void onCancelVanillaTooltip(RenderTooltipEvent.Pre event) {
        if (!(Minecraft.getInstance().screen instanceof AbstractContainerScreen<?>)) {
            return;
        }
        if (PocketBattery.isPocketComputer(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    private static void onRender(ScreenEvent.Render.Post event) {
        // Leaving container screens resets the state, so an old slot index is never read against a
        // different menu.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            clear();
            return;
        }

        int mx = event.getMouseX();
        int my = event.getMouseY();
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;

        Slot hovered = acc.ccbattery$getHoveredSlot();
        ItemStack carried = screen.getMenu().getCarried();
        // Carrying a battery allows the panel to be pinned even when the pocket is empty, so the
        // battery can be dropped into the slot.
        boolean carryingBattery = carried.getItem() instanceof BatteryItem;

        Slot pocketSlot = resolvePocketSlot(screen, acc, hovered, mx, my, carryingBattery);
        if (pocketSlot == null) {
            clear();
            return;
        }

        // The index is stored so that resolvePocketSlot can keep this pocket on the next frame
        // even when vanilla no longer reports it as hovered.
        hoveredMenuSlot = pocketSlot.index;

        ItemStack pocket = pocketSlot.getItem();
        ItemStack battery = PocketBattery.getInstalledBattery(pocket);
        boolean allowSticky = carryingBattery || PocketBattery.hasBattery(pocket);

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        List<Component> lines = buildTooltipLines(pocket, battery);
        int textW = 0;
        for (Component line : lines) {
            textW = Math.max(textW, font.width(line));
        }
        Component slotLabel = Component.translatable("gui.cc_battery.battery_slot");
        textW = Math.max(textW, font.width(slotLabel));
        // The width is the widest tooltip line or the label, and at least one slot width.
        textW = Math.max(textW, SLOT);

        // The height must match the drawing below; with 3 lines and a 9-pixel line height it is 27
        // + 2 (gap after the title) + 2 + 9 + 2 + 18 = 60.
        int contentH = lines.size() * font.lineHeight;
        if (lines.size() > 1) {
            contentH += 2;
        }
        contentH += 2 + font.lineHeight + 2 + SLOT;

        tipW = textW;
        tipH = contentH;

        // The panel is placed again unless it is pinned and still allowed to stick; tipPinned then
        // takes allowSticky, so a panel that may stick stays put on later frames.
        if (!tipPinned || !allowSticky) {
            int left = acc.ccbattery$getLeftPos();
            int top = acc.ccbattery$getTopPos();
            // The panel goes 8 pixels to the right of the 16-pixel item, so with left 100 and slot
            // x 8 it starts at 132; if it would run past the screen's right edge, it moves to the
            // left of the slot.
            tipX = left + pocketSlot.x + ITEM + 8;
            tipY = top + pocketSlot.y - PAD;
            if (tipX + tipW + PAD + 2 > screen.width) {
                tipX = left + pocketSlot.x - tipW - 8;
            }
            // The bottom is clamped first and the top after, so on a panel taller than the screen
            // the top edge wins.
            if (tipY + tipH + PAD + 2 > screen.height) {
                tipY = screen.height - tipH - 8;
            }
            if (tipY < PAD) {
                tipY = PAD;
            }
            tipPinned = allowSticky;
        }

        GuiGraphics g = event.getGuiGraphics();
        g.pose().pushPose();
        g.pose().translate(0, 0, Z_TIP);

        TooltipRenderUtil.renderTooltipBackground(g, tipX, tipY, tipW, tipH, 0);

        int cy = tipY;
        for (int i = 0; i < lines.size(); i++) {
            // The first line gets its own colour, and the 2-pixel gap after it matches the +2
            // added to contentH.
            int color = i == 0 ? 0xFFFFFF : 0xAAAAAA;
            g.drawString(font, lines.get(i), tipX, cy, color, false);
            cy += font.lineHeight;
            if (i == 0 && lines.size() > 1) {
                cy += 2;
            }
        }

        // These gaps mirror the 2 + lineHeight + 2 in contentH; changing one without the other
        // misplaces the slot.
        cy += 2;
        g.drawString(font, slotLabel, tipX, cy, 0xFFE0E0E0, false);
        cy += font.lineHeight + 2;

        // The slot is centred across the panel width.
        slotX = tipX + (tipW - SLOT) / 2;
        slotY = cy;
        g.blitSprite(SLOT_SPRITE, slotX, slotY, SLOT, SLOT);
        if (!battery.isEmpty()) {
            // Inset by 1 pixel so the 16-pixel item sits inside the 18-pixel slot sprite.
            g.renderItem(battery, slotX + 1, slotY + 1);
            g.renderItemDecorations(font, battery, slotX + 1, slotY + 1);
        }
        // The half-open bounds match the slot test in onClick, so a highlighted slot is exactly
        // where a click acts.
        if (mx >= slotX && mx < slotX + SLOT && my >= slotY && my < slotY + SLOT) {
            AbstractContainerScreen.renderSlotHighlight(g, slotX + 1, slotY + 1, 0);
        }

        g.pose().popPose();

        // The panel is drawn after the screen and would cover vanilla's carried item, so the
        // carried stack is drawn again at Z_CARRIED, centred on the cursor.
        if (!carried.isEmpty()) {
            g.pose().pushPose();
            g.pose().translate(0, 0, Z_CARRIED);
            g.renderItem(carried, mx - ITEM / 2, my - ITEM / 2);
            g.renderItemDecorations(font, carried, mx - ITEM / 2, my - ITEM / 2);
            g.pose().popPose();
        }

        // Set only once the panel has been drawn, so clicks and sticky hover checks never use
        // geometry that was not rendered.
        tipVisible = true;
    }

    /**
     * Pocket under cursor (keeps selection while moving to the battery slot).
     * Vanilla slots are tiny; bridge between pocket and panel so hover is not lost en route.
     */
    private static Slot resolvePocketSlot(AbstractContainerScreen<?> screen, AbstractContainerScreenAccessor acc,
                                          Slot hovered, int mx, int my, boolean carryingBattery) {
        Slot sticky = null;
        // The stored index came from an earlier frame and may be outside this menu's slot list.
        if (hoveredMenuSlot >= 0 && hoveredMenuSlot < screen.getMenu().slots.size()) {
            Slot s = screen.getMenu().getSlot(hoveredMenuSlot);
            // The slot is checked again because its contents may have changed since it was stored.
            if (s.hasItem() && PocketBattery.isPocketComputer(s.getItem())) {
                sticky = s;
            }
        }

        // The old pocket is kept only when the panel has something to act on: a carried battery or
        // a pocket that has a battery.
        boolean allowSticky = sticky != null
                && (carryingBattery || PocketBattery.hasBattery(sticky.getItem()));
        if (allowSticky && isOverStickyRegion(acc, sticky, mx, my)) {
            return sticky;
        }

        if (hovered != null && hovered.hasItem() && PocketBattery.isPocketComputer(hovered.getItem())) {
            // Moving to a different pocket unpins the panel, so it is placed next to the new slot.
            if (sticky == null || hovered.index != sticky.index) {
                tipPinned = false;
            }
            return hovered;
        }

        // Null makes onRender call clear.
        return null;
    }

    private static boolean isOverStickyRegion(AbstractContainerScreenAccessor acc, Slot pocketSlot, int mx, int my) {
        int left = acc.ccbattery$getLeftPos();
        int top = acc.ccbattery$getTopPos();
        int sx = left + pocketSlot.x;
        int sy = top + pocketSlot.y;

        // First test: the pocket's 16×16 item area.
        if (mx >= sx && mx < sx + ITEM && my >= sy && my < sy + ITEM) {
            return true;
        }

        // The panel areas are tested only after the panel has been drawn, because before that the
        // stored coordinates are stale.
        if (tipVisible) {
            // The panel plus its PAD margin, the same rectangle onClick treats as the panel.
            if (mx >= tipX - PAD && mx < tipX + tipW + PAD && my >= tipY - PAD && my < tipY + tipH + PAD) {
                return true;
            }

            // The bridge is the box that spans both the item and the panel, covering the gap
            // between them; with the item at x 108 to 124 and the panel at 132 with width 80, it
            // runs from 124 to 212, and it still works when the panel has moved to the left side.
            int bridgeLeft = Math.min(sx + ITEM, tipX);
            int bridgeRight = Math.max(sx, tipX + tipW);
            int bridgeTop = Math.min(sy, tipY);
            int bridgeBottom = Math.max(sy + ITEM, tipY + tipH);
            if (mx >= bridgeLeft && mx < bridgeRight && my >= bridgeTop && my < bridgeBottom) {
                return true;
            }
        }

        return false;
    }

    private static List<Component> buildTooltipLines(ItemStack pocket, ItemStack battery) {
        Minecraft mc = Minecraft.getInstance();
        // Follows the player's advanced tooltips option, as vanilla tooltips do.
        TooltipFlag flag = mc.options.advancedItemTooltips ? TooltipFlag.Default.ADVANCED : TooltipFlag.Default.NORMAL;
        // Copied into a new ArrayList so the battery line can be added without changing the list
        // returned by getTooltipLines.
        List<Component> lines = new ArrayList<>(pocket.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, flag));

        // With no player, null is passed on as the inventory.
        Inventory inventory = mc.player != null ? mc.player.getInventory() : null;
        // The energy line is added when a battery is installed or PocketBattery reports a power
        // pool for this pocket and inventory.
        if (!battery.isEmpty() || PocketBattery.hasPowerPool(pocket, inventory)) {
            lines.add(Component.translatable("gui.cc_battery.tooltip_battery",
                    PocketBattery.getEnergy(pocket, inventory),
                    PocketBattery.getCapacity(pocket, inventory)));
        }
        return lines;
    }

    private static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
        // Only the left button acts, and only while a panel for a pocket slot is showing.
        if (!tipVisible || hoveredMenuSlot < 0 || event.getButton() != 0 || !(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }

        double mx = event.getMouseX();
        double my = event.getMouseY();
        boolean overTip = mx >= tipX - PAD && mx < tipX + tipW + PAD
                && my >= tipY - PAD && my < tipY + tipH + PAD;
        if (!overTip) {
            return;
        }

        // Any left click inside the panel is cancelled so it does not reach the slot drawn
        // underneath; only the battery slot area goes on to act.
        event.setCanceled(true);
        // The negated out-of-bounds test is true only when the click lands inside the battery
        // slot.
        if (!(mx < slotX || mx >= slotX + SLOT || my < slotY || my >= slotY + SLOT)) {
            ItemStack pocket = screen.getMenu().getSlot(hoveredMenuSlot).getItem();
            if (!PocketBattery.isPocketComputer(pocket)) {
                return;
            }
            int action = PocketInventoryBatteryActions.resolveAction(pocket, screen.getMenu().getCarried());
            // A negative action means this pocket and carried stack allow nothing.
            if (action < 0) {
                return;
            }

            // The action is applied to the client menu so the screen changes at once, and the same
            // container id, slot index and action are sent for the server to perform.
            PocketInventoryBatteryActions.apply(screen.getMenu(), hoveredMenuSlot, action);
            PacketDistributor.sendToServer(new PocketInventoryBatteryPayload(
                    screen.getMenu().containerId, hoveredMenuSlot, action));
        }
    }

    /**
     * Uses the vanilla hovered slot, so it works whether or not the panel is showing.
     */
    private static void onRightClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getButton() != 1 || !(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }

        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
        Slot hovered = acc.ccbattery$getHoveredSlot();
        if (hovered == null) {
            return;
        }

        AbstractContainerMenu menu = screen.getMenu();
        ItemStack carried = menu.getCarried();
        ItemStack hoveredStack = hovered.getItem();

        boolean consumed = false;
        // Two cases: right clicking a pocket with whatever is carried, or right clicking any slot
        // while carrying a pocket.
        if (PocketBattery.isPocketComputer(hoveredStack)) {
            int action = PocketInventoryBatteryActions.resolveAction(hoveredStack, carried);
            // A payload is sent only when the local apply reports success.
            if (action >= 0 && PocketInventoryBatteryActions.apply(menu, hovered.index, action)) {
                PacketDistributor.sendToServer(new PocketInventoryBatteryPayload(
                        menu.containerId, hovered.index, action));
                consumed = true;
            }
        } else if (PocketBattery.isPocketComputer(carried)) {
            int action = PocketInventoryBatteryActions.resolveCarriedPocket(hovered, carried);
            // applyCarried needs the player, so nothing happens while there is no player.
            if (action >= 0 && Minecraft.getInstance().player != null
                    && PocketInventoryBatteryActions.applyCarried(menu, hovered.index, action, Minecraft.getInstance().player)) {
                PacketDistributor.sendToServer(new PocketCarriedBatteryPayload(
                        menu.containerId, hovered.index, action));
                consumed = true;
            }
        }

        // The event is cancelled only when an action was handled, so every other right click keeps
        // its vanilla behaviour.
        if (consumed) {
            event.setCanceled(true);
        }
    }

    /**
     * Resetting hoveredMenuSlot to -1 also stops onClick from acting until the next panel is
     * drawn.
     */
    private static void clear() {
        tipVisible = false;
        tipPinned = false;
        hoveredMenuSlot = -1;
    }
}
