/*
 * Adds an energy panel to ComputerCraft's computer screen in two steps. After construction,
 * imageWidth grows by the panel width when ComputerGuiLayout says the menu needs a panel, so later
 * layout uses the wider size. After the background is drawn, the same check decides whether the
 * panel is painted over the rightmost panelWidth pixels.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.client.ComputerGuiLayout;

import dan200.computercraft.client.gui.ComputerScreen;
import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Widens the computer GUI and paints an energy panel on its right-hand side.
 */
@Mixin(ComputerScreen.class)
public abstract class ComputerScreenMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void ccbattery$extendWidth(AbstractComputerMenu container, Inventory player, Component title, CallbackInfo ci) {
        // Both hooks test the same condition. If they did not, the widened space and the painted
        // panel could disagree.
        if (!ComputerGuiLayout.needsEnergyPanel(container)) {
            return;
        }

        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) this;
        screen.ccbattery$setImageWidth(screen.ccbattery$getImageWidth() + ComputerGuiLayout.panelWidth(container));
    }

    @Inject(method = "renderBg", at = @At("TAIL"))
    private void ccbattery$renderEnergyPanel(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY, CallbackInfo ci) {
        ComputerScreen<?> self = (ComputerScreen<?>) (Object) this;
        if (!ComputerGuiLayout.needsEnergyPanel(self.getMenu())) {
            return;
        }

        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) this;
        int left = screen.ccbattery$getLeftPos();
        int top = screen.ccbattery$getTopPos();
        int width = screen.ccbattery$getImageWidth();
        int height = screen.ccbattery$getImageHeight();
        int panelW = ComputerGuiLayout.panelWidth(self.getMenu());
        // The panel sits at the right edge of the widened image: with left 100, width 200 and
        // panelW 40, it spans x 160 to 300.
        int panelX = left + width - panelW;

        // Panel layers: outer frame, left edge, inner bevel, interior.
        graphics.fill(panelX, top, left + width, top + height, 0xFF2B2B2B);
        graphics.fill(panelX, top, panelX + 1, top + height, 0xFF1A1A1A);
        // Each layer is inset one pixel further than the last. This leaves a 1px dark left edge, a
        // 1px bevel ring and an interior inset by 2px.
        graphics.fill(panelX + 1, top + 1, left + width - 1, top + height - 1, 0xFF3A3A3A);
        graphics.fill(panelX + 2, top + 2, left + width - 2, top + height - 2, 0xFF252525);
    }
}
