// Stand-in for Ponder's scene world: a small client-side level a storyboard builds in.
package net.createmod.ponder.api.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class PonderLevel extends Level {
    public PonderLevel() {
        super(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("ponder", "scene")), true);
    }
}
