/*
 * Draws a battery overlay on top of computer screens after each render: a side-panel energy bar,
 * an optional battery slot, a hover readout and a no-power prompt, all fed from client caches
 * keyed by the menu's containerId. The static fields are shared state between the listeners:
 * rendering records where the battery slot was drawn and whether it is visible, and the click
 * listener reads those values. A left click on that slot is handled here instead of by the screen,
 * applied locally, then sent to the server as a StationaryBatterySlotPayload. Closing a computer
 * screen clears both caches and resets the animation and slot state.
 */
package com.zenvatec.ccbattery.client;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.mixin.AbstractContainerScreenAccessor;
import com.zenvatec.ccbattery.network.ClientEnergyCache;
import com.zenvatec.ccbattery.network.ClientPocketBatteryCache;
import com.zenvatec.ccbattery.network.StationaryBatterySlotPayload;

import dan200.computercraft.client.gui.AbstractComputerScreen;
import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PowerOverlay {

    private static final ResourceLocation SLOT_SPRITE = ResourceLocation.withDefaultNamespace("container/slot");

    private static final int COLOR_TRACK = 0xFF0A0A0A;
    private static final int COLOR_FRAME = 0xFFE0E0E0;
    private static final int COLOR_FRAME_INNER = 0xFF404040;
    private static final int COLOR_FILL_HIGH = 0xFF2EE66D;
    private static final int COLOR_FILL_MID = 0xFFFFC107;
    private static final int COLOR_FILL_LOW = 0xFFFF1744;
    private static final int COLOR_BOLT = 0xFFFF1744;
    private static final int COLOR_TEXT = 0xFFFF5555;

    /**
     * Animated fill fraction and whether it has been seeded; both are reset on close so the next
     * screen starts at its real level instead of sliding from the previous one.
     */
    private static float displayedFill;
    private static boolean tracking;

    /**
     * Top-left of the battery slot in screen coordinates, written during rendering and read by
     * onClick.
     */
    private static int upsSlotX;
    private static int upsSlotY;
    private static boolean upsSlotVisible;

    private PowerOverlay() {
    }

    public static void init() {
        NeoForge.EVENT_BUS.addListener(PowerOverlay::onScreenRender);
        NeoForge.EVENT_BUS.addListener(PowerOverlay::onScreenClose);
        NeoForge.EVENT_BUS.addListener(PowerOverlay::onClick);
    }

    private static void onScreenClose(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof AbstractComputerScreen<?> computerScreen) {
            ClientEnergyCache.clear(computerScreen.getMenu().containerId);
            ClientPocketBatteryCache.clear(computerScreen.getMenu().containerId);
            displayedFill = 0f;
            tracking = false;
            upsSlotVisible = false;
        }
    }

    private static void onScreenRender(ScreenEvent.Render.Post event) {
        // Cleared at the start of every frame so a click cannot hit slot coordinates left over
        // from a screen that no longer draws the slot.
        upsSlotVisible = false;
        if (!(event.getScreen() instanceof AbstractComputerScreen<?> computerScreen)) {
            return;
        }
        if (!ComputerGuiLayout.needsEnergyPanel(computerScreen.getMenu())) {
            return;
        }
        if (!ClientEnergyCache.has(computerScreen.getMenu().containerId)) {
            return;
        }

        boolean stationary = ComputerGuiLayout.isStationaryComputerMenu(computerScreen.getMenu());
        boolean withBatterySlot = ComputerGuiLayout.hasUpsSlot(computerScreen.getMenu());
        ClientEnergyCache.EnergyState state = ClientEnergyCache.get(computerScreen.getMenu().containerId);
        ItemStack upsBattery = ClientPocketBatteryCache.get(computerScreen.getMenu().containerId);
        int displayEnergy = state.energy();
        // Clamped to at least 1 so the division below cannot divide by zero when the cache reports
        // no capacity.
        int displayCapacity = Math.max(1, state.capacity());
        // For stationary computers the installed battery is counted too: 500/1000 internal plus a
        // battery at 2000/4000 shows 2500/5000, a fill of 0.5.
        if (stationary && !upsBattery.isEmpty() && upsBattery.getItem() instanceof BatteryItem upsItem) {
            displayEnergy += BatteryItem.getEnergy(upsBattery);
            displayCapacity += upsItem.tier().capacity();
        }
        float targetFill = (float) displayEnergy / displayCapacity;

        // Smoothly approach the target fill level once tracking has started
        if (!tracking) {
            displayedFill = targetFill;
            tracking = true;
        } else {
            // Each frame closes a quarter of the remaining gap, so rising from 0 toward 1 reads
            // 0.25, 0.4375, 0.578 and so on; the speed therefore depends on frame rate.
            displayedFill = Mth.lerp(0.25f, displayedFill, targetFill);
        }

        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) computerScreen;
        int left = acc.ccbattery$getLeftPos();
        int top = acc.ccbattery$getTopPos();
        int width = acc.ccbattery$getImageWidth();
        int height = acc.ccbattery$getImageHeight();
        int panelW = ComputerGuiLayout.panelWidth(computerScreen.getMenu());
        int marginBottom = ComputerGuiLayout.barMarginBottom(computerScreen.getMenu());

        // The panel is the rightmost panelW pixels of the screen image; the bar is centred in it
        // and never shorter than 16 pixels.
        int panelX = left + width - panelW;
        int barOuterW = ComputerGuiLayout.barOuterWidth();
        int barX = panelX + (panelW - barOuterW) / 2;
        int barY = top + ComputerGuiLayout.BAR_MARGIN_TOP;
        int barH = Math.max(16, height - ComputerGuiLayout.BAR_MARGIN_TOP - marginBottom);

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.getInstance().font;
        int mouseX = event.getMouseX();
        int mouseY = event.getMouseY();
        // Hover covers the whole panel column, not only the bar, and uses half-open bounds.
        boolean hoveredPanel = mouseX >= panelX && mouseX < left + width
                && mouseY >= top && mouseY < top + height;

        drawEnergyBar(graphics, barX, barY, barH, displayedFill);

        if (withBatterySlot) {
            int slot = ComputerGuiLayout.BATTERY_SLOT;
            upsSlotX = panelX + (panelW - slot) / 2;
            // The slot sits 4 pixels below where the bar's bottom margin begins.
            upsSlotY = top + height - marginBottom + 4;
            graphics.blitSprite(SLOT_SPRITE, upsSlotX, upsSlotY, slot, slot);
            if (!upsBattery.isEmpty()) {
                // Items are drawn 1 pixel inside the slot sprite so they sit within its border.
                graphics.renderItem(upsBattery, upsSlotX + 1, upsSlotY + 1);
                graphics.renderItemDecorations(font, upsBattery, upsSlotX + 1, upsSlotY + 1);
            }
            if (mouseX >= upsSlotX && mouseX < upsSlotX + slot
                    && mouseY >= upsSlotY && mouseY < upsSlotY + slot) {
                AbstractContainerScreen.renderSlotHighlight(graphics, upsSlotX + 1, upsSlotY + 1, 0);
            }
            // Marks the slot clickable for onClick until the next frame resets it.
            upsSlotVisible = true;

            // Redraw the carried stack above the slot so it is not hidden behind it
            ItemStack carried = computerScreen.getMenu().getCarried();
            if (!carried.isEmpty()) {
                graphics.pose().pushPose();
                // Raising z by 500 draws the cursor stack over the slot just drawn after the
                // screen's own rendering.
                graphics.pose().translate(0, 0, 500);
                graphics.renderItem(carried, mouseX - 8, mouseY - 8);
                graphics.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
                graphics.pose().popPose();
            }
        }

        if (hoveredPanel) {
            var tip = Component.translatable("gui.cc_battery.energy", displayEnergy, displayCapacity);
            // The readout is placed 6 pixels left of the panel and roughly centred vertically on
            // the screen image.
            int tipX = panelX - font.width(tip) - 6;
            int tipY = top + height / 2 - 4;
            graphics.drawString(font, tip, tipX, tipY, 0xFFFFFFFF, true);
        }

        // Uses the combined energy, so an empty computer with a charged battery shows no prompt;
        // the prompt is centred on the area left of the panel.
        if (displayEnergy <= 0) {
            int terminalCenterX = left + (width - panelW) / 2;
            int terminalCenterY = top + height / 2;
            drawNoPowerPrompt(graphics, font, terminalCenterX, terminalCenterY);
        }
    }

    private static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
        // Only left clicks on a slot drawn in the last frame are considered.
        if (!upsSlotVisible || event.getButton() != 0) {
            return;
        }
        if (!(event.getScreen() instanceof AbstractComputerScreen<?> computerScreen)) {
            return;
        }
        if (!ComputerGuiLayout.hasUpsSlot(computerScreen.getMenu())) {
            return;
        }

        double mx = event.getMouseX();
        double my = event.getMouseY();
        int slot = ComputerGuiLayout.BATTERY_SLOT;
        if (mx < upsSlotX || mx >= upsSlotX + slot || my < upsSlotY || my >= upsSlotY + slot) {
            return;
        }

        // Cancelling stops the container screen from also treating this click as its own.
        event.setCanceled(true);

        ItemStack carried = computerScreen.getMenu().getCarried();
        ItemStack installed = ClientPocketBatteryCache.get(computerScreen.getMenu().containerId);
        // A negative action means nothing should happen, so nothing is predicted or sent.
        int action = StationaryBatterySlotPayload.resolveAction(installed, carried);
        if (action < 0) {
            return;
        }

        // Predict the result on the client; the server applies the same action
        if (action == 0 && carried.getItem() instanceof BatteryItem) {
            // Only one battery is installed: carrying a stack of 3 installs 1 and leaves 2 on the
            // cursor.
            ItemStack toInstall = carried.copyWithCount(1);
            carried.shrink(1);
            computerScreen.getMenu().setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
            ClientPocketBatteryCache.update(computerScreen.getMenu().containerId, toInstall);
        } else if (action == 1) {
            // With an empty cursor the installed battery is taken out; with exactly one battery
            // carried the two are swapped. Other cases change nothing locally but still send the
            // action.
            if (carried.isEmpty()) {
                ClientPocketBatteryCache.update(computerScreen.getMenu().containerId, ItemStack.EMPTY);
                computerScreen.getMenu().setCarried(installed.copy());
            } else if (carried.getItem() instanceof BatteryItem && carried.getCount() == 1) {
                ClientPocketBatteryCache.update(computerScreen.getMenu().containerId, carried.copy());
                computerScreen.getMenu().setCarried(installed.copy());
            }
        }

        // Sent after the local update; the server's result is what the caches later reflect.
        PacketDistributor.sendToServer(new StationaryBatterySlotPayload(computerScreen.getMenu().containerId, action));
    }

    private static void drawEnergyBar(GuiGraphics graphics, int x, int y, int barH, float fill) {
        int outerW = ComputerGuiLayout.barOuterWidth();
        int pad = ComputerGuiLayout.BAR_PAD;
        int innerW = ComputerGuiLayout.BAR_WIDTH;
        // The inner track excludes the padding at top and bottom.
        int innerH = barH - pad * 2;

        fill(graphics, x, y, x + outerW, y + barH, COLOR_FRAME);
        fill(graphics, x + 1, y + 1, x + outerW - 1, y + barH - 1, COLOR_FRAME_INNER);

        fill(graphics, x + pad, y + pad, x + pad + innerW, y + pad + innerH, COLOR_TRACK);

        // Fill is clamped to 0..1 and rounded, so 0.333 of a 50-pixel track gives 17 pixels, drawn
        // upward from the bottom of the track.
        int fillH = Math.max(0, Math.round(innerH * Mth.clamp(fill, 0f, 1f)));
        if (fillH > 0) {
            int innerX = x + pad;
            int innerY = y + pad;
            int fillTop = innerY + innerH - fillH;
            fill(graphics, innerX, fillTop, innerX + innerW, innerY + innerH, fillColor(fill));
        }

        // A terminal nub 3 pixels tall sits above the bar, half the inner width but at least 4
        // pixels wide.
        int capW = Math.max(4, innerW / 2);
        int capX = x + (outerW - capW) / 2;
        fill(graphics, capX, y - 3, capX + capW, y, COLOR_FRAME);
    }

    private static void fill(GuiGraphics graphics, int x1, int y1, int x2, int y2, int argb) {
        // Empty or inverted rectangles are skipped, such as a track whose padding leaves no
        // height.
        if (x2 <= x1 || y2 <= y1) {
            return;
        }
        graphics.fill(x1, y1, x2, y2, argb);
    }

    private static void drawNoPowerPrompt(GuiGraphics graphics, Font font, int cx, int cy) {
        // The bolt spans x+2 to x+14 and 28 pixels in height, so this offset centres it
        // horizontally and puts its bottom at cy, above the text box.
        drawBolt(graphics, cx - 8, cy - 28, COLOR_BOLT);
        var text = Component.translatable("gui.cc_battery.connect_power");
        int tw = font.width(text);
        int th = font.lineHeight;
        int padX = 6;
        int padY = 3;
        // The text box is centred on cx, starts 6 pixels below centre, pads the text by 6 and 3
        // pixels, and uses a translucent dark background.
        int boxX = cx - tw / 2 - padX;
        int boxY = cy + 6;
        fill(graphics, boxX, boxY, boxX + tw + padX * 2, boxY + th + padY * 2, 0xAA101010);
        graphics.drawString(font, text, cx - tw / 2, boxY + padY, COLOR_TEXT, true);
    }

    private static void drawBolt(GuiGraphics graphics, int x, int y, int color) {
        // Five overlapping rectangles form the bolt shape.
        fill(graphics, x + 8, y, x + 14, y + 10, color);
        fill(graphics, x + 4, y + 10, x + 14, y + 14, color);
        fill(graphics, x + 4, y + 14, x + 10, y + 28, color);
        fill(graphics, x + 2, y + 12, x + 8, y + 16, color);
        fill(graphics, x + 8, y + 22, x + 14, y + 26, color);
    }

    private static int fillColor(float fill) {
        // Boundaries are exclusive: exactly 0.45 is mid and exactly 0.2 is low; the animated value
        // is passed in, so the colour shifts as the bar animates.
        if (fill > 0.45f) {
            return COLOR_FILL_HIGH;
        }
        if (fill > 0.2f) {
            return COLOR_FILL_MID;
        }
        return COLOR_FILL_LOW;
    }
}
