// Stand-in for Minecraft's block sounds (no sound is played here).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType METAL = new SoundType();

    private SoundType() {
    }
}
