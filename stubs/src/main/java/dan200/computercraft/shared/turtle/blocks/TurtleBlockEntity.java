// Stand-in for CC: Tweaked's turtle block entity. Its turtle access moves with it: moving makes a
// new block entity at the new position that takes over the old one's state.
package dan200.computercraft.shared.turtle.blocks;

import dan200.computercraft.api.component.ComputerComponent;
import dan200.computercraft.api.component.ComputerComponents;
import dan200.computercraft.api.turtle.ITurtleAccess;
import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ComputerFamily;
import dan200.computercraft.shared.turtle.inventory.TurtleMenu;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This turtle has no inventory, fuel or upgrades, which CC: Tweaked's turtles have; its only state
 * is the computer and the access object.
 */
public class TurtleBlockEntity extends AbstractComputerBlockEntity {
    private TurtleAccess access = new TurtleAccess(this);

    public TurtleBlockEntity(BlockEntityType<? extends TurtleBlockEntity> type, BlockPos pos, BlockState state, ComputerFamily family) {
        super(type, pos, state, family);
    }

    public ITurtleAccess getAccess() {
        return access;
    }

    @Override
    protected Map<ComputerComponent<?>, Object> components() {
        return Map.of(ComputerComponents.TURTLE, access);
    }

    public void transferStateFrom(TurtleBlockEntity copy) {
        super.transferStateFrom(copy);
        access = copy.access;
        access.owner = this;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TurtleMenu(containerId, createServerComputer(), new ItemStack(getBlockState().getBlock()));
    }

    private static final class TurtleAccess implements ITurtleAccess {
        private TurtleBlockEntity owner;

        private TurtleAccess(TurtleBlockEntity owner) {
            this.owner = owner;
        }

        @Override
        public Level getLevel() {
            return owner.getLevel();
        }

        @Override
        public BlockPos getPosition() {
            return owner.getBlockPos();
        }

        @Override
        public boolean isRemoved() {
            return owner.isRemoved();
        }

        @Override
        public boolean teleportTo(Level world, BlockPos pos) {
            TurtleBlockEntity old = owner;
            if (world.isClientSide || !world.getBlockState(pos).isAir()) return false;
            world.setBlock(pos, old.getBlockState(), Block.UPDATE_ALL);
            if (!(world.getBlockEntity(pos) instanceof TurtleBlockEntity moved)) return false;
            moved.transferStateFrom(old);
            old.getLevel().removeBlock(old.getBlockPos(), false);
            return true;
        }
    }
}
