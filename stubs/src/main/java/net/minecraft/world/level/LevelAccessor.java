// Stand-in for Minecraft's LevelAccessor: what a world is seen as by code that may get either side.
package net.minecraft.world.level;

public interface LevelAccessor {
}
