// Stand-in for Create's Ponder scene builder: Ponder's, plus kinetic speeds and effects.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.PonderScene;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder.getScene());
    }

    @Override
    public WorldInstructions world() {
        return new WorldInstructions(scene);
    }

    public EffectInstructions effects() {
        return new EffectInstructions(scene);
    }

    public static class WorldInstructions extends SceneBuilder.WorldInstructions {
        WorldInstructions(PonderScene scene) {
            super(scene);
        }

        /**
         * This stub only records a line in the scene; Create's version sets the speed of the
         * kinetic blocks in the selection.
         */
        public void setKineticSpeed(Selection selection, float speed) {
            scene.record("kinetic speed " + speed + " " + selection.positions());
        }
    }

    public static class EffectInstructions {
        private final PonderScene scene;

        EffectInstructions(PonderScene scene) {
            this.scene = scene;
        }

        public void rotationSpeedIndicator(BlockPos pos) {
            scene.record("speed indicator " + pos);
        }
    }
}
