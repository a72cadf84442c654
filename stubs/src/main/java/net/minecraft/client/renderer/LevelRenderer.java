// Stand-in for Minecraft's level renderer light lookup. This host has no light engine: every
// block is fully lit.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    public static int getLightColor(Level level, BlockPos pos) {
        return LightTexture.FULL_BRIGHT;
    }
}
