/*
 * Draws the item a battery charger block entity displays as a small spinning item floating above
 * the block. An empty stack draws nothing. The light used is the brighter of the light passed in
 * and the world light at the block above, and both of its channels are raised to at least 12 so
 * the item stays readable in dark rooms.
 */
package com.zenvatec.ccbattery.client;

import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class BatteryChargerRenderer implements BlockEntityRenderer<BatteryChargerBlockEntity> {

    public BatteryChargerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(BatteryChargerBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        ItemStack stack = be.getDisplayedItem();
        if (stack.isEmpty()) {
            return;
        }

        Level level = be.getLevel();
        BlockPos above = be.getBlockPos().above();
        // With no level, the light passed in is used on its own.
        int worldLight = level != null ? LevelRenderer.getLightColor(level, above) : light;
        light = Math.max(light, worldLight);

        // LightTexture.block and LightTexture.sky split the packed value into its two channels,
        // and each is raised to at least 12 before being packed again.
        int blockLight = Math.max(LightTexture.block(light), 12);
        int skyLight = Math.max(LightTexture.sky(light), 12);
        light = LightTexture.pack(blockLight, skyLight);

        // The push/pop pair keeps the translate, rotation and scale from reaching whatever is
        // rendered after this.
        pose.pushPose();
        // Centred on the block horizontally and lifted 1.35 blocks, which is above the block's top
        // face.
        pose.translate(0.5, 1.35, 0.5);

        long time = level != null ? level.getGameTime() : 0L;
        // Spins 4 degrees per game tick, and partialTick fills in between ticks so the motion is
        // smooth; at game time 90 with partialTick 0 the angle is 360, one full turn.
        float spin = (time + partialTick) * 4.0f;
        pose.mulPose(Axis.YP.rotationDegrees(spin));
        pose.scale(0.45f, 0.45f, 0.45f);

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, light, overlay, pose, buffers, level, 0);
        pose.popPose();
    }
}
