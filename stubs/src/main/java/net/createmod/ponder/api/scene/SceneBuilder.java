// Stand-in for Ponder's scene builder: each instruction acts on the scene world at once and is
// recorded as a step.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Ponder queues instructions and plays them over the scene's ticks; here nothing is scheduled, so
 * idle only adds to scene.ticks and delays nothing.
 */
public class SceneBuilder {
    protected final PonderScene scene;
    private int basePlateSize;

    public SceneBuilder(PonderScene scene) {
        this.scene = scene;
    }

    public PonderScene getScene() {
        return scene;
    }

    public void title(String sceneId, String title) {
        scene.title = title;
        scene.record("title " + sceneId + ": " + title);
    }

    /**
     * The offsets are ignored here; in Ponder they shift where the base plate starts.
     */
    public void configureBasePlate(int xOffset, int zOffset, int size) {
        basePlateSize = size;
    }

    public void scaleSceneView(float factor) {
        scene.record("scale " + factor);
    }

    /**
     * This stub sets stone over a size-by-size square from x=0, z=0 at y=0 (size 5 gives 25
     * blocks); Ponder instead reveals the plate's blocks already in the scene.
     */
    public void showBasePlate() {
        for (int x = 0; x < basePlateSize; x++) {
            for (int z = 0; z < basePlateSize; z++) scene.world.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        scene.record("base plate " + basePlateSize);
    }

    public void idle(int ticks) {
        scene.ticks += ticks;
        scene.record("idle " + ticks);
    }

    public void markAsFinished() {
        scene.finished = true;
        scene.record("finished");
    }

    public WorldInstructions world() {
        return new WorldInstructions(scene);
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions(scene);
    }

    public static class WorldInstructions {
        protected final PonderScene scene;

        protected WorldInstructions(PonderScene scene) {
            this.scene = scene;
        }

        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            scene.world.setBlock(pos, state, Block.UPDATE_ALL);
            scene.record("block " + pos + " " + state.getBlock());
        }

        /**
         * Only recorded here: visibility and fade direction are not modelled, whereas Ponder fades
         * the selection into view.
         */
        public void showSection(Selection selection, Direction fadeInDirection) {
            scene.record("show " + selection.positions());
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            BlockEntity blockEntity = scene.world.getBlockEntity(pos);
            if (type.isInstance(blockEntity)) modifier.accept(type.cast(blockEntity));
            scene.record("modify block entity " + pos);
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> modifier, boolean spawnParticles) {
            scene.world.setBlock(pos, modifier.apply(scene.world.getBlockState(pos)), Block.UPDATE_ALL);
            scene.record("modify block " + pos);
        }
    }

    public static class OverlayInstructions {
        private final PonderScene scene;

        protected OverlayInstructions(PonderScene scene) {
            this.scene = scene;
        }

        public TextElementBuilder showText(int duration) {
            return new TextElementBuilder(scene);
        }

        public InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            return new InputElementBuilder(scene);
        }

        public void showOutline(PonderPalette color, Object slot, Selection selection, int duration) {
            scene.record("outline " + color + " " + selection.positions());
        }
    }

    public static class TextElementBuilder {
        private final PonderScene scene;

        TextElementBuilder(PonderScene scene) {
            this.scene = scene;
        }

        public TextElementBuilder text(String text) {
            scene.record("text " + text);
            return this;
        }

        public TextElementBuilder pointAt(Vec3 vec) {
            return this;
        }

        public TextElementBuilder placeNearTarget() {
            return this;
        }

        public TextElementBuilder attachKeyFrame() {
            scene.record("key frame");
            return this;
        }

        public TextElementBuilder independent(int y) {
            return this;
        }
    }

    public static class InputElementBuilder {
        private final PonderScene scene;

        InputElementBuilder(PonderScene scene) {
            this.scene = scene;
        }

        public InputElementBuilder rightClick() {
            scene.record("control right click");
            return this;
        }

        public InputElementBuilder whileSneaking() {
            scene.record("control sneaking");
            return this;
        }

        public InputElementBuilder withItem(ItemStack stack) {
            scene.record("control item " + stack);
            return this;
        }
    }
}
