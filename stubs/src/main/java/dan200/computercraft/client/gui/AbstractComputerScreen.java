// Stand-in for CC: Tweaked's computer screen base: a terminal-sized image.
package dan200.computercraft.client.gui;

import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractComputerScreen<T extends AbstractComputerMenu> extends AbstractContainerScreen<T> {
    protected AbstractComputerScreen(T menu, Inventory player, Component title, int width, int height) {
        super(menu, player, title);
        imageWidth = width;
        imageHeight = height;
    }
}
