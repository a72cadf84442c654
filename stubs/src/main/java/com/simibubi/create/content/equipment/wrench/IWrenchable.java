// Stand-in for Create's wrench hook. A sneak-wrench picks the block up as breaking it would
// (the break event first), and hands its drops to the player.
package com.simibubi.create.content.equipment.wrench;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public interface IWrenchable {
    /** A plain wrench click; these blocks have nothing to turn. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        if (!(context.getLevel() instanceof ServerLevel level) || player == null) return InteractionResult.SUCCESS;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return InteractionResult.SUCCESS;
        List<ItemStack> drops = Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, context.getItemInHand());
        for (ItemStack drop : drops) {
            if (!player.getInventory().add(drop)) player.drop(drop, false);
        }
        level.removeBlock(pos, false);
        return InteractionResult.SUCCESS;
    }
}
