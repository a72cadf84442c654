// Stand-in for Minecraft's item renderer: records each item drawn in the world, with its pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<Rendered> rendered = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, @Nullable Level level, int seed) {
        // Records instead of drawing, unlike Minecraft; overlay, buffers, level and seed go
        // unused.
        rendered.add(new Rendered(stack.copy(), context, light, new Matrix4f(pose.last().pose())));
    }

    public record Rendered(ItemStack stack, ItemDisplayContext context, int light, Matrix4f pose) {
    }
}
