// Stand-in for CC: Tweaked's turtle access: where a turtle is, and moving it.
package dan200.computercraft.api.turtle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ITurtleAccess {
    Level getLevel();

    BlockPos getPosition();

    boolean isRemoved();

    /** Moves the turtle to a free position; false when it cannot go there. */
    boolean teleportTo(Level world, BlockPos pos);
}
