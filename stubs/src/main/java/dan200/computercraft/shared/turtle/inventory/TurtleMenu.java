// Stand-in for CC: Tweaked's turtle menu.
package dan200.computercraft.shared.turtle.inventory;

import dan200.computercraft.shared.computer.core.ServerComputer;
import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike CC: Tweaked's, this menu has no turtle inventory slots.
 */
public class TurtleMenu extends AbstractComputerMenu {
    public TurtleMenu(int containerId, @Nullable ServerComputer computer, ItemStack displayStack) {
        super(containerId, computer, displayStack);
    }
}
