package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/**
 * A battery placed as a block. It keeps the charge of the battery it was placed from and gives it
 * back when broken.
 */
public final class PlacedBatteryBlock extends Block implements EntityBlock {
    private final BatteryTier tier;

    public PlacedBatteryBlock(final BatteryTier tier, final Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public BatteryTier tier() {
        return tier;
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new PlacedBatteryBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer,
            final ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof PlacedBatteryBlockEntity battery) {
            battery.setEnergy(BatteryItem.getEnergy(stack));
        }
    }

    /**
     * The block's own drop, so no loot table is needed: one battery of this tier holding the
     * stored charge.
     */
    @Override
    protected List<ItemStack> getDrops(final BlockState state, final LootParams.Builder params) {
        final ItemStack drop = new ItemStack(asItem());
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof PlacedBatteryBlockEntity battery) {
            BatteryItem.setEnergy(drop, battery.getEnergy());
        }
        return List.of(drop);
    }
}
