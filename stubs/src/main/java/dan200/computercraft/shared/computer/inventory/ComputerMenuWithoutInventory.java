// Stand-in for CC: Tweaked's menu of a computer or pocket computer.
package dan200.computercraft.shared.computer.inventory;

import dan200.computercraft.shared.computer.core.ServerComputer;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ComputerMenuWithoutInventory extends AbstractComputerMenu {
    public ComputerMenuWithoutInventory(int containerId, @Nullable ServerComputer computer, ItemStack displayStack) {
        super(containerId, computer, displayStack);
    }
}
