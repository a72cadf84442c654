/*
 * Widens ComputerCraft's turtle screen and paints an energy panel in the added strip. The
 * constructor hook adds ComputerGuiLayout.panelWidth to imageWidth when the TurtleMenu needs a
 * panel. The renderBg hook repeats that check, then draws the panel after the normal background so
 * it sits on top.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.client.ComputerGuiLayout;

import dan200.computercraft.client.gui.TurtleScreen;
import dan200.computercraft.shared.turtle.inventory.TurtleMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Widens the turtle GUI and paints an energy panel on its right-hand side.
 */
@Mixin(TurtleScreen.class)
public abstract class TurtleScreenMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void ccbattery$extendWidth(TurtleMenu container, Inventory player, Component title, CallbackInfo ci) {
        // When no panel is needed, the width stays unchanged and renderBg draws nothing extra.
        if (!ComputerGuiLayout.needsEnergyPanel(container)) {
            return;
        }

        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) this;
        screen.ccbattery$setImageWidth(screen.ccbattery$getImageWidth() + ComputerGuiLayout.panelWidth(container));
    }

    @Inject(method = "renderBg", at = @At("TAIL"))
    private void ccbattery$renderEnergyPanel(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY, CallbackInfo ci) {
        TurtleScreen self = (TurtleScreen) (Object) this;
        // Must match the constructor check. Otherwise a panel could be drawn over turtle GUI
        // content, or the extra width could be left blank.
        if (!ComputerGuiLayout.needsEnergyPanel(self.getMenu())) {
            return;
        }

        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) this;
        int left = screen.ccbattery$getLeftPos();
        int top = screen.ccbattery$getTopPos();
        int width = screen.ccbattery$getImageWidth();
        int height = screen.ccbattery$getImageHeight();
        int panelW = ComputerGuiLayout.panelWidth(self.getMenu());
        // The panel's left edge is measured back from the widened right edge: with left 50, width
        // 250 and panelW 36, panelX is 264.
        int panelX = left + width - panelW;

        // Panel layers: outer frame, left edge, inner bevel, interior.
        graphics.fill(panelX, top, left + width, top + height, 0xFF2B2B2B);
        graphics.fill(panelX, top, panelX + 1, top + height, 0xFF1A1A1A);
        // The fills shrink by one pixel per layer, so each earlier colour shows only as a border
        // around the next.
        graphics.fill(panelX + 1, top + 1, left + width - 1, top + height - 1, 0xFF3A3A3A);
        graphics.fill(panelX + 2, top + 2, left + width - 2, top + height - 2, 0xFF252525);
    }
}
