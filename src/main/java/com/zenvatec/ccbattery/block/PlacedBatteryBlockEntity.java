/*
 * Keeps one int charge for a placed battery block. It writes the charge under the "Energy" key on
 * save and reads it back on load. The same key goes into the update tag, so the client copy
 * carries the charge as well. Callers change it through setEnergy, which marks the entity changed
 * so the new value is saved with the chunk.
 */
package com.zenvatec.ccbattery.block;

import com.zenvatec.ccbattery.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the charge of a placed battery.
 */
public final class PlacedBatteryBlockEntity extends BlockEntity {
    private int energy;

    public PlacedBatteryBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.PLACED_BATTERY.get(), pos, state);
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(final int energy) {
        this.energy = energy;
        // Without this the world would not know the entity is dirty, and a new charge could be
        // lost on the next save.
        setChanged();
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", energy);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the "Energy" key reads as 0, so such an entity loads as an empty battery.
        energy = tag.getInt("Energy");
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
        final CompoundTag tag = super.getUpdateTag(registries);
        // Clients need the charge too: Create's goggle line reads it from their copy.
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so a block update sends the charge written there.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
