// Stand-in for Minecraft's block entity renderer registry: one renderer per block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        // The renderer is built at once with an empty context; the game keeps the provider and
        // builds renderers on resource reload.
        RENDERERS.put(type, provider.create(new BlockEntityRendererProvider.Context()));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends BlockEntity> BlockEntityRenderer<T> get(T blockEntity) {
        return (BlockEntityRenderer<T>) RENDERERS.get(blockEntity.getType());
    }
}
