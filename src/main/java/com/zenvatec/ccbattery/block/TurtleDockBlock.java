/*
 * Block for a turtle dock whose state carries an occupied flag and a 0 to 5 bar count. All
 * charging work is left to TurtleDockBlockEntity, whose serverTick is run each tick on the server
 * only. CHARGE_LEVEL is the very same property object as the charger's, so both blocks share its
 * name and range.
 */
package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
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

import org.jetbrains.annotations.Nullable;

/**
 * Dock that charges the battery of a turtle parked on top of it.
 */
public final class TurtleDockBlock extends Block implements EntityBlock {
    /** Set while a battery-powered turtle sits on the dock. */
    public static final BooleanProperty OCCUPIED = BooleanProperty.create("occupied");
    /** The docked turtle's battery bars, 0 to 5, as on the charger. */
    public static final IntegerProperty CHARGE_LEVEL = BatteryChargerBlock.CHARGE_LEVEL;

    /**
     * A new dock starts unoccupied with no bars lit.
     */
    public TurtleDockBlock(final Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(OCCUPIED, false).setValue(CHARGE_LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be listed here; setting a property that is missing from the
        // definition throws at runtime, and the default state above sets both.
        builder.add(OCCUPIED, CHARGE_LEVEL);
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TurtleDockBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Clients get no ticker at all, and the type check guards the cast in the lambda below
        // against any other block entity type.
        if (level.isClientSide || type != ModBlockEntities.TURTLE_DOCK.get()) return null;
        return (tickLevel, pos, tickState, be) -> TurtleDockBlockEntity.serverTick(tickLevel, pos, tickState, (TurtleDockBlockEntity) be);
    }

    /** The dock's own drop, so no loot table is needed. */
    @Override
    protected List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
        // Ignores the loot parameters and returns one dock item, whatever the context passed in.
        return List.of(new ItemStack(asItem()));
    }
}
