/*
 * Forwards received energy into the battery of a battery-powered turtle sitting directly above,
 * capped by a configured dock rate. It never gives energy out. On each server tick and after each
 * real charge, it brings the OCCUPIED and CHARGE_LEVEL block-state properties into line with that
 * turtle. Its position is put in TurtleDockIndex on load and on every tick, and is taken out when
 * the block entity is removed.
 */
package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.config.BatteryConfig;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.registry.ModBlockEntities;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public final class TurtleDockBlockEntity extends BlockEntity {

    /**
     * Energy figures are read live from the docked turtle's battery; the dock itself stores
     * nothing.
     */
    private final IEnergyStorage energyView = new IEnergyStorage() {
        @Override public int receiveEnergy(final int maxReceive, final boolean simulate) {
            return chargeDockedTurtle(maxReceive, simulate);
        }

        @Override public int extractEnergy(final int maxExtract, final boolean simulate) {
            return 0;
        }

        @Override public int getEnergyStored() {
            final AbstractComputerBlockEntity turtle = findDockedTurtle();
            return turtle == null ? 0 : ComputerUps.getBatteryEnergy(turtle);
        }

        @Override public int getMaxEnergyStored() {
            final AbstractComputerBlockEntity turtle = findDockedTurtle();
            // Never below 1, so a caller dividing stored by maximum cannot divide by zero when no
            // turtle is docked.
            return turtle == null ? 1 : Math.max(1, ComputerUps.getBatteryCapacity(turtle));
        }

        @Override public boolean canExtract() { return false; }

        // True only when an installed battery item is below its tier capacity.
        @Override public boolean canReceive() {
            final AbstractComputerBlockEntity turtle = findDockedTurtle();
            if (turtle == null || !ComputerUps.hasBattery(turtle)) return false;
            final ItemStack battery = ComputerUps.getInstalledBattery(turtle);
            if (!(battery.getItem() instanceof BatteryItem item)) return false;
            return BatteryItem.getEnergy(battery) < item.tier().capacity();
        }
    };

    public TurtleDockBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.TURTLE_DOCK.get(), pos, state);
    }

    public IEnergyStorage getEnergyCapability() { return energyView; }

    // A turtle counts as docked when it sits directly above the dock and runs on battery power.
    @Nullable
    public AbstractComputerBlockEntity findDockedTurtle() {
        if (level == null) return null;
        final BlockEntity above = level.getBlockEntity(worldPosition.above());
        if (above instanceof TurtleBlockEntity turtle && ComputerPower.isBatteryPoweredTurtle(turtle)) {
            return turtle;
        }
        return null;
    }

    public boolean isOccupied() { return findDockedTurtle() != null; }

    public static void serverTick(
            final Level level, final BlockPos pos,
            final BlockState state, final TurtleDockBlockEntity be) {
        be.refreshVisual();
        // The index is a set, so adding on every tick is idempotent and keeps the position listed
        // while the dock ticks.
        TurtleDockIndex.add(level, pos);
    }

    /**
     * The request is clamped to DOCK_MAX_RECEIVE before ComputerUps decides how much the battery
     * takes. Example: a request of 5000 with a rate of 1000 offers at most 1000. Visuals refresh
     * only after a real transfer.
     */
    private int chargeDockedTurtle(final int maxReceive, final boolean simulate) {
        if (maxReceive <= 0) return 0;
        final AbstractComputerBlockEntity turtle = findDockedTurtle();
        if (turtle == null || !ComputerUps.hasBattery(turtle)) return 0;
        final int rate = BatteryConfig.DOCK_MAX_RECEIVE.get();
        final int accepted = ComputerUps.chargeBattery(turtle, Math.min(maxReceive, rate), simulate);
        if (!simulate && accepted > 0) {
            setChanged();
            refreshVisual();
        }
        return accepted;
    }

    /**
     * Runs only on the server. A docked turtle with no battery counts as occupied with 0 bars, and
     * setBlock is called only when either property differs.
     */
    private void refreshVisual() {
        if (level == null || level.isClientSide) return;
        final AbstractComputerBlockEntity turtle = findDockedTurtle();
        final boolean occupied = turtle != null;
        int bars = 0;
        if (turtle != null && ComputerUps.hasBattery(turtle)) {
            final ItemStack battery = ComputerUps.getInstalledBattery(turtle);
            if (battery.getItem() instanceof BatteryItem item) {
                final float fill = (float) BatteryItem.getEnergy(battery) / Math.max(1, item.tier().capacity());
                bars = BatteryChargerBlock.barsForFill(fill);
            }
        }
        final BlockState state = getBlockState();
        if (state.getValue(TurtleDockBlock.OCCUPIED) != occupied
                || state.getValue(TurtleDockBlock.CHARGE_LEVEL) != bars) {
            level.setBlock(worldPosition,
                    state.setValue(TurtleDockBlock.OCCUPIED, occupied)
                            .setValue(TurtleDockBlock.CHARGE_LEVEL, bars),
                    Block.UPDATE_ALL);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) TurtleDockIndex.add(level, worldPosition);
    }

    @Override
    public void setRemoved() {
        // Removed before super.setRemoved while level is still available, so findNear stops
        // returning this position.
        if (level != null && !level.isClientSide) TurtleDockIndex.remove(level, worldPosition);
        super.setRemoved();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
