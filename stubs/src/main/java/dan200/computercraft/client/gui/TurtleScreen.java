// Stand-in for CC: Tweaked's turtle screen.
package dan200.computercraft.client.gui;

import dan200.computercraft.shared.turtle.inventory.TurtleMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TurtleScreen extends AbstractComputerScreen<TurtleMenu> {
    public TurtleScreen(TurtleMenu container, Inventory player, Component title) {
        super(container, player, title, 278, 217);
    }

    /** The terminal and the turtle's inventory frame. */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        // A flat black fill in this stub; CC: Tweaked draws the turtle's background texture here.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF000000);
    }
}
