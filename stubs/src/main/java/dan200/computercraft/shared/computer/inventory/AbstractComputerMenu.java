// Stand-in for CC: Tweaked's computer menu: the computer (server side only) and the item shown.
package dan200.computercraft.shared.computer.inventory;

import dan200.computercraft.shared.computer.core.ServerComputer;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractComputerMenu extends AbstractContainerMenu {
    @Nullable
    private final ServerComputer computer;
    private final ItemStack displayStack;

    protected AbstractComputerMenu(int containerId, @Nullable ServerComputer computer, ItemStack displayStack) {
        super(containerId);
        this.computer = computer;
        this.displayStack = displayStack;
    }

    /** The server computer; a client's menu has none. */
    public ServerComputer getComputer() {
        if (computer == null) throw new UnsupportedOperationException("Cannot access server computer on the client");
        return computer;
    }

    public ItemStack getDisplayStack() {
        return displayStack;
    }
}
