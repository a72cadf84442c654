package com.zenvatec.ccbattery.item;

import com.zenvatec.ccbattery.block.BatteryChargerBlock;
import com.zenvatec.ccbattery.block.PlacedBatteryBlock;
import com.zenvatec.ccbattery.registry.ModDataComponents;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Rechargeable energy item that can also be placed as a block.
 *
 * <p>Battery charge lives in the {@link ModDataComponents#BATTERY_ENERGY} data component
 * so every tier shares the same type.
 */
public final class BatteryItem extends BlockItem {
    private final BatteryTier tier;

    public BatteryItem(BatteryTier tier, Block block, Item.Properties properties) {
        // One battery per stack, so each charge value belongs to a single item.
        super(block, properties.stacksTo(1));
        this.tier = tier;
    }

    public BatteryTier tier() {
        return this.tier;
    }

    public static int getEnergy(ItemStack stack) {
        // A stack without the component reads as empty.
        return stack.getOrDefault(ModDataComponents.BATTERY_ENERGY.get(), 0);
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Non-battery stacks are ignored and get no energy component.
        if (!(stack.getItem() instanceof BatteryItem battery)) {
            return;
        }
        // Charge is kept within 0 to capacity. With capacity 1000, 1200 stores 1000 and -5 stores
        // 0.
        int capped = Mth.clamp(energy, 0, battery.tier().capacity());
        stack.set(ModDataComponents.BATTERY_ENERGY.get(), capped);
    }

    /** Charge fraction in [0, 1]. */
    public static float fillRatio(ItemStack stack) {
        if (!(stack.getItem() instanceof BatteryItem battery)) {
            return 0.0F;
        }
        // Math.max avoids division by zero when the configured capacity is 0. With 250 of 1000
        // stored this gives 0.25.
        return (float) getEnergy(stack) / Math.max(1, battery.tier().capacity());
    }

    /** Charge bar count derived from the fill ratio. */
    public static int chargeBars(ItemStack stack) {
        return BatteryChargerBlock.barsForFill(fillRatio(stack));
    }

    /** @return the energy capability view for {@code stack}, or {@code null} for non-batteries. */
    public static IEnergyStorage storage(ItemStack stack) {
        if (stack.getItem() instanceof BatteryItem battery) {
            // Each call makes a new wrapper. Charge lives on the stack, so all wrappers for one
            // stack see the same energy.
            return new BatteryEnergyStorage(stack, battery.tier());
        }
        return null;
    }

    /**
     * Shift-right-click places the battery in the world. Clicks on chargers and placed
     * batteries, and plain right-clicks, are passed on.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState clicked =
                context.getLevel().getBlockState(context.getClickedPos());
        // Never place against a charger or a placed battery, even while sneaking.
        if (clicked.getBlock() instanceof BatteryChargerBlock) {
            return InteractionResult.PASS;
        }
        if (clicked.getBlock() instanceof PlacedBatteryBlock) {
            return InteractionResult.PASS;
        }
        // Without a player, such as automated use, the battery is never placed.
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) {
            return super.useOn(context);
        }
        return InteractionResult.PASS;
    }

    // No native Minecraft item bar.
    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Charge is shown in the tooltip and the charge bars instead.
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.cc_battery.battery.energy",
                getEnergy(stack), this.tier.capacity()));
    }
}
