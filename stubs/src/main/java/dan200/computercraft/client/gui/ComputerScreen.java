// Stand-in for CC: Tweaked's computer screen (computers and pocket computers).
package dan200.computercraft.client.gui;

import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ComputerScreen<T extends AbstractComputerMenu> extends AbstractComputerScreen<T> {
    public ComputerScreen(T container, Inventory player, Component title) {
        super(container, player, title, 330, 198);
    }

    /** The terminal's frame. */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        // A flat black fill in this stub; CC: Tweaked draws the textured border here.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF000000);
    }
}
