// Stand-in for Ponder's scene helpers: grid positions, selections and vectors.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final Grid grid = new Grid();
    private final Select select = new Select();
    private final Vectors vector = new Vectors();

    public Grid grid() {
        return grid;
    }

    public Select select() {
        return select;
    }

    public Vectors vector() {
        return vector;
    }

    public static class Grid {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public static class Select {
        public Selection position(BlockPos pos) {
            return new Selection(Set.of(pos));
        }

        /** Every position in the box between the two corners. */
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            Set<BlockPos> positions = new LinkedHashSet<>();
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) positions.add(new BlockPos(x, y, z));
                }
            }
            return new Selection(positions);
        }
    }

    public static class Vectors {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        public Vec3 centerOf(BlockPos pos) {
            return Vec3.atCenterOf(pos);
        }

        public Vec3 topOf(BlockPos pos) {
            return new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        }
    }
}
