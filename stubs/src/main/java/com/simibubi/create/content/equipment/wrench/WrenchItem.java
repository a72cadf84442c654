// Stand-in for Create's wrench: used on an IWrenchable block, it wrenches it (sneaking: picks
// it up).
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof IWrenchable wrenchable)) return InteractionResult.PASS;
        // Unlike Create's wrench, this stub skips the may-build check and wrenches even with no
        // player.
        return context.getPlayer() != null && context.getPlayer().isShiftKeyDown()
                ? wrenchable.onSneakWrenched(state, context)
                : wrenchable.onWrenched(state, context);
    }
}
