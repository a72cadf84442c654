// Stand-in for Minecraft's tooltip background drawing.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphics;

public final class TooltipRenderUtil {
    private TooltipRenderUtil() {
    }

    public static void renderTooltipBackground(GuiGraphics graphics, int x, int y, int width, int height, int z) {
        // One flat fill; the game also draws gradient border lines.
        graphics.fill(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
    }
}
