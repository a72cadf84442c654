package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.pocket.PocketBattery;
import com.zenvatec.ccbattery.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Charger block shared by all five tiers; the tier is read from the block by its block entity.
 * Right-click with a battery or pocket computer puts it in, right-click with an empty hand takes it
 * out.
 */
public final class BatteryChargerBlock extends Block implements EntityBlock {
    /** Side bars, 0 to 5. */
    public static final IntegerProperty CHARGE_LEVEL = IntegerProperty.create("charge_level", 0, 5);
    /** Set while a pocket computer without a battery sits in the charger. */
    public static final BooleanProperty FAULT = BooleanProperty.create("fault");

    public BatteryChargerBlock(final Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(CHARGE_LEVEL, 0).setValue(FAULT, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGE_LEVEL, FAULT);
    }

    /**
     * Whole fifths reached: 0 for an empty battery, 5 for a full one, n from a fill of n/5. The
     * small epsilon absorbs float error at exact fifths, where 19200/32000 is 0.59999996 and must
     * still give 3.
     */
    public static int barsForFill(final float fill) {
        return Mth.clamp((int) Math.floor(fill * 5f + 1e-4f), 0, 5);
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new BatteryChargerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        if (level.isClientSide || type != ModBlockEntities.BATTERY_CHARGER.get()) return null;
        return (tickLevel, pos, tickState, be) -> BatteryChargerBlockEntity.serverTick(tickLevel, pos, tickState, (BatteryChargerBlockEntity) be);
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level, final BlockPos pos,
            final Player player, final InteractionHand hand, final BlockHitResult hit) {
        if (!(stack.getItem() instanceof BatteryItem) && !PocketBattery.isPocketComputer(stack)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!(level.getBlockEntity(pos) instanceof BatteryChargerBlockEntity charger)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The slot holds one item; a second one is refused and stays in the hand.
        if (!charger.getDisplayedItem().isEmpty()) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            final ItemStack rest = charger.getItems().insertItem(BatteryChargerBlockEntity.SLOT, stack.copyWithCount(1), false);
            if (rest.isEmpty()) stack.shrink(1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player,
            final BlockHitResult hit) {
        // Reached with a full hand too, when the held item is not chargeable; only an empty hand
        // takes the item out.
        if (!player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()
                || !(level.getBlockEntity(pos) instanceof BatteryChargerBlockEntity charger)
                || charger.getDisplayedItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            player.setItemInHand(InteractionHand.MAIN_HAND, charger.getItems().extractItem(BatteryChargerBlockEntity.SLOT, 1, false));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The charger's own drop, so no loot table is needed; the held item drops in onRemove. */
    @Override
    protected List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
        return List.of(new ItemStack(asItem()));
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState,
            final boolean movedByPiston) {
        // Also called when only the bars or the fault flag change; the held item drops only when
        // the charger itself is replaced.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BatteryChargerBlockEntity charger) {
            Containers.dropContents(level, pos, charger.getDrops());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
