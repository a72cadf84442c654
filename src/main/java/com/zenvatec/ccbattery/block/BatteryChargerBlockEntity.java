/*
 * Holds one battery item or pocket computer and charges it from a 1000-unit energy buffer that
 * outside sources fill. On each server tick, the buffer is moved into the held battery, or into
 * the battery inside a pocket computer. The rate is capped by the lower of the charger tier's rate
 * and the battery tier's rate. Extraction drains the buffer first and then the held battery. After
 * slot and energy changes, the block state's charge bars and fault flag are recomputed and the
 * block entity is resent to clients. The charge and discharge paths share the mutating flag with
 * the item handler's change listener.
 */
package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.config.BatteryConfig;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.pocket.PocketBattery;
import com.zenvatec.ccbattery.registry.ModBlockEntities;
import com.zenvatec.ccbattery.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class BatteryChargerBlockEntity extends BlockEntity {
    public static final int SLOT = 0;

    // Set while the charger itself rewrites the slot, so the content listener skips its own visual refresh.
    private boolean mutating;

    /**
     * Upper bound for bufferEnergy, also applied when a saved value is loaded.
     */
    private static final int BUFFER_CAPACITY = 1000;

    /**
     * Energy received but not yet moved into the battery; getEnergyStored reports only this, never
     * the battery's own charge.
     */
    private int bufferEnergy = 0;

    /**
     * On every content change it marks the block entity dirty and sends a block update.
     * Server-side, it also recomputes the block-state visuals unless a charger method is mid-write
     * and will refresh on its own.
     */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override protected void onContentsChanged(final int slot) {
            setChanged();
            syncState();
            if (level != null && !level.isClientSide && !mutating) refreshVisual();
        }

        // A pocket computer is accepted even without a battery; refreshVisual then shows it as a
        // fault.
        @Override public boolean isItemValid(final int slot, final ItemStack stack) {
            return stack.getItem() instanceof BatteryItem || PocketBattery.isPocketComputer(stack);
        }

        @Override public int getSlotLimit(final int slot) { return 1; }
    };

    private final IEnergyStorage energyView = new IEnergyStorage() {
        // Only the buffer is filled here; the battery is charged later by serverTick. Example:
        // buffer 900, request 500, charger rate 200 gives min(100, min(500, 200)) = 100.
        @Override public int receiveEnergy(final int maxReceive, final boolean simulate) {
            if (maxReceive <= 0 || bufferEnergy >= BUFFER_CAPACITY) return 0;
            final int accepted = Math.min(BUFFER_CAPACITY - bufferEnergy,
                    Math.min(maxReceive, chargerMaxReceive()));
            if (!simulate) {
                bufferEnergy += accepted;
                setChanged();
            }
            return accepted;
        }

        @Override public int extractEnergy(final int maxExtract, final boolean simulate) {
            // A call hands out at most the request and chargerMaxExtract: the buffer first, then
            // the held battery for the rest.
            if (maxExtract <= 0) return 0;
            final int limit = Math.min(maxExtract, chargerMaxExtract());
            final int taken = Math.min(bufferEnergy, limit);
            if (!simulate && taken > 0) {
                bufferEnergy -= taken;
                setChanged();
            }
            // Example: limit 200 with 50 in the buffer takes 50 from the buffer and asks the
            // battery for the remaining 150. With simulate set, neither the buffer nor the battery
            // changes.
            return taken + dischargeInstalled(limit - taken, simulate);
        }

        @Override public int getEnergyStored() { return bufferEnergy; }

        @Override public int getMaxEnergyStored() { return BUFFER_CAPACITY; }

        // True with an empty buffer if the held battery still has charge, because extractEnergy
        // falls through to it.
        @Override public boolean canExtract() { return bufferEnergy > 0 || installedEnergy() > 0; }

        @Override public boolean canReceive() { return bufferEnergy < BUFFER_CAPACITY; }
    };

    public BatteryChargerBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.BATTERY_CHARGER.get(), pos, state);
    }

    public ItemStackHandler getItems() { return items; }

    /**
     * The mutating flag suppresses the listener's refresh, though it still marks the block dirty
     * and syncs. refreshVisual then runs once, after the flag is cleared.
     */
    public void setPonderBattery(final ItemStack stack) {
        mutating = true;
        items.setStackInSlot(SLOT, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        mutating = false;
        refreshVisual();
    }

    public IEnergyStorage getEnergyCapability() { return energyView; }

    /**
     * A copy, so callers cannot change the held battery's energy through it.
     */
    public ItemStack getInstalledBatteryCopy() {
        final ItemStack target = chargeTargetStack();
        return target.isEmpty() ? ItemStack.EMPTY : target.copy();
    }

    /**
     * Any block that is not one of the four listed charger blocks is treated as NETHERITE.
     */
    private BatteryTier chargerTier() {
        final Block block = getBlockState().getBlock();
        if (block == ModBlocks.BATTERY_CHARGER_COPPER.get()) return BatteryTier.COPPER;
        if (block == ModBlocks.BATTERY_CHARGER_IRON.get()) return BatteryTier.IRON;
        if (block == ModBlocks.BATTERY_CHARGER_GOLD.get()) return BatteryTier.GOLD;
        if (block == ModBlocks.BATTERY_CHARGER_DIAMOND.get()) return BatteryTier.DIAMOND;
        return BatteryTier.NETHERITE;
    }

    /**
     * The NETHERITE tier takes its rate from config; every other tier uses its own maxReceive.
     */
    private int chargerMaxReceive() {
        final BatteryTier tier = chargerTier();
        if (tier == BatteryTier.NETHERITE) return BatteryConfig.CHARGER_MAX_RECEIVE.get();
        return tier.maxReceive();
    }

    /**
     * Non-NETHERITE tiers use the tier's maxReceive value as the extraction rate too.
     */
    private int chargerMaxExtract() {
        final BatteryTier tier = chargerTier();
        if (tier == BatteryTier.NETHERITE) return BatteryConfig.CHARGER_MAX_EXTRACT.get();
        return tier.maxReceive();
    }

    /**
     * A bare battery is returned as the slot's own stack, so writes to it change the slot
     * directly. A pocket computer yields whatever getInstalledBattery returns, and one without a
     * battery yields EMPTY.
     */
    private ItemStack chargeTargetStack() {
        final ItemStack stack = items.getStackInSlot(SLOT);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (stack.getItem() instanceof BatteryItem) return stack;
        if (PocketBattery.isPocketComputer(stack) && PocketBattery.hasBattery(stack)) {
            return PocketBattery.getInstalledBattery(stack);
        }
        return ItemStack.EMPTY;
    }

    private int installedEnergy() {
        final ItemStack target = chargeTargetStack();
        return target.isEmpty() ? 0 : BatteryItem.getEnergy(target);
    }

    private int installedCapacity() {
        final ItemStack target = chargeTargetStack();
        if (target.isEmpty() || !(target.getItem() instanceof BatteryItem item)) return 0;
        return item.tier().capacity();
    }

    /**
     * Accepts the least of free space, the request and the slower of the charger and battery
     * receive rates. Example: capacity 10000, stored 9950, request 1000, rates 200 and 100 gives
     * min(50, min(1000, 100)) = 50.
     */
    private int chargeInstalled(final int maxReceive, final boolean simulate) {
        if (maxReceive <= 0) return 0;
        final ItemStack stack = items.getStackInSlot(SLOT);
        if (stack.isEmpty()) return 0;
        final ItemStack target;
        final boolean inPocket;
        if (stack.getItem() instanceof BatteryItem) {
            target = stack;
            inPocket = false;
        } else if (PocketBattery.isPocketComputer(stack) && PocketBattery.hasBattery(stack)) {
            target = PocketBattery.getInstalledBattery(stack);
            inPocket = true;
        } else return 0;
        if (!(target.getItem() instanceof BatteryItem item)) return 0;
        final int stored = BatteryItem.getEnergy(target);
        final int space = item.tier().capacity() - stored;
        if (space <= 0) return 0;
        final int rate = Math.min(chargerMaxReceive(), item.tier().maxReceive());
        final int accepted = Math.min(space, Math.min(maxReceive, rate));
        if (!simulate && accepted > 0) {
            // try/finally clears the flag even if a write throws, so later slot changes still
            // refresh the visuals.
            mutating = true;
            try {
                BatteryItem.setEnergy(target, stored + accepted);
                // The pocket computer holds a copy of its battery, so write the updated one back.
                if (inPocket) PocketBattery.setInstalledBattery(stack, target);
                setChanged();
                syncState();
                refreshVisual();
            } finally {
                mutating = false;
            }
        }
        return accepted;
    }

    /**
     * Mirrors chargeInstalled. The rate is the lower of the charger's extract rate and the battery
     * tier's maxReceive, and the amount taken never exceeds what is stored.
     */
    private int dischargeInstalled(final int maxExtract, final boolean simulate) {
        if (maxExtract <= 0) return 0;
        final ItemStack stack = items.getStackInSlot(SLOT);
        if (stack.isEmpty()) return 0;
        final ItemStack target;
        final boolean inPocket;
        if (stack.getItem() instanceof BatteryItem) {
            target = stack;
            inPocket = false;
        } else if (PocketBattery.isPocketComputer(stack) && PocketBattery.hasBattery(stack)) {
            target = PocketBattery.getInstalledBattery(stack);
            inPocket = true;
        } else return 0;
        if (!(target.getItem() instanceof BatteryItem item)) return 0;
        final int stored = BatteryItem.getEnergy(target);
        if (stored <= 0) return 0;
        final int rate = Math.min(chargerMaxExtract(), item.tier().maxReceive());
        final int taken = Math.min(stored, Math.min(maxExtract, rate));
        if (!simulate && taken > 0) {
            mutating = true;
            try {
                BatteryItem.setEnergy(target, stored - taken);
                if (inPocket) PocketBattery.setInstalledBattery(stack, target);
                setChanged();
                syncState();
                refreshVisual();
            } finally {
                mutating = false;
            }
        }
        return taken;
    }

    public ItemStack getDisplayedItem() { return items.getStackInSlot(SLOT); }

    /**
     * Returns only the slot item; energy left in the buffer is not dropped.
     */
    public NonNullList<ItemStack> getDrops() {
        return NonNullList.of(ItemStack.EMPTY, items.getStackInSlot(SLOT).copy());
    }

    public static void serverTick(
            final Level level, final BlockPos pos,
            final BlockState state, final BatteryChargerBlockEntity be) {
        be.pushBufferToBattery();
        be.refreshVisual();
    }

    /**
     * Offers the whole buffer and keeps whatever chargeInstalled rejects. Example: a buffer of
     * 1000 with an effective rate of 100 leaves 900 for the next tick.
     */
    private void pushBufferToBattery() {
        if (bufferEnergy <= 0) return;
        final int accepted = chargeInstalled(bufferEnergy, false);
        if (accepted > 0) {
            bufferEnergy -= accepted;
            setChanged();
        }
    }

    /**
     * Chooses the bar count and fault flag: no item gives 0 bars, a pocket computer without a
     * battery gives a fault, and anything else scales with the fill. Example: 2500 of 10000 passes
     * 0.25 to barsForFill. Math.max(1, …) keeps a zero capacity from dividing by zero.
     */
    private void refreshVisual() {
        final ItemStack stack = items.getStackInSlot(SLOT);
        if (stack.isEmpty()) {
            updateVisual(0, false);
            return;
        }
        // A pocket computer without a battery shows all bars with the fault flag.
        if (PocketBattery.isPocketComputer(stack) && !PocketBattery.hasBattery(stack)) {
            updateVisual(5, true);
            return;
        }
        final ItemStack target = chargeTargetStack();
        if (target.isEmpty() || !(target.getItem() instanceof BatteryItem item)) {
            updateVisual(0, false);
            return;
        }
        final float fill = (float) BatteryItem.getEnergy(target) / Math.max(1, item.tier().capacity());
        updateVisual(BatteryChargerBlock.barsForFill(fill), false);
    }

    /**
     * Returns early when both properties already match, so the per-tick refresh does not issue a
     * setBlock each tick. Before the entity is placed in a level, it does nothing.
     */
    private void updateVisual(final int levelBars, final boolean fault) {
        if (level == null) return;
        final BlockState state = getBlockState();
        if (state.getValue(BatteryChargerBlock.CHARGE_LEVEL) == levelBars
                && state.getValue(BatteryChargerBlock.FAULT) == fault) {
            return;
        }
        level.setBlock(worldPosition,
                state.setValue(BatteryChargerBlock.CHARGE_LEVEL, levelBars)
                        .setValue(BatteryChargerBlock.FAULT, fault),
                Block.UPDATE_ALL);
    }

    /**
     * Re-sends the unchanged state so the server pushes this block entity's data packet to
     * clients. It is skipped on the client and before placement.
     */
    private void syncState() {
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        // Only the buffer and the slot are saved; the tier comes from the block itself.
        tag.putInt("BufferEnergy", bufferEnergy);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        if (tag.contains("BufferEnergy", Tag.TAG_INT)) {
            // Clamped to BUFFER_CAPACITY so a stored value above the cap cannot overfill the
            // buffer.
            bufferEnergy = Math.min(BUFFER_CAPACITY, tag.getInt("BufferEnergy"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
        final CompoundTag tag = super.getUpdateTag(registries);
        // The sync tag carries the slot and buffer, so client copies see the held item returned by
        // getDisplayedItem.
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
