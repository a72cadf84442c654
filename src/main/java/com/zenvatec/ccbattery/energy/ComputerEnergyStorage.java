/*
 * Presents a computer as one IEnergyStorage whose stored and maximum values are sums of the
 * internal attachment energy and the installed UPS battery. Receiving fills the battery first and
 * then the internal store. Extracting drains the battery first and then the internal store. Both
 * paths first cap the request at a BatteryConfig limit, and when simulate is true they skip every
 * write. The wrapper holds only the block entity, so all state stays in its attachments and
 * battery item.
 */
package com.zenvatec.ccbattery.energy;

import com.zenvatec.ccbattery.config.BatteryConfig;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Energy storage view for a computer. Bridges to:
 * <ol>
 *   <li>The installed UPS battery first (if any)</li>
 *   <li>The internal capability storage</li>
 * </ol>
 */
public final class ComputerEnergyStorage implements IEnergyStorage {

    private final AbstractComputerBlockEntity computer;

    public ComputerEnergyStorage(AbstractComputerBlockEntity computer) {
        this.computer = computer;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // canReceive compares combined totals, so a full internal store still accepts energy while
        // the battery has room, and the reverse also holds.
        if (maxReceive <= 0 || !canReceive()) return 0;
        // For example, with maxReceive 1000 and a config limit of 200, remaining is 200. If the
        // battery tier accepts 50, then 150 goes on toward the internal store.
        int remaining = Math.min(maxReceive, BatteryConfig.maxReceive());
        int acceptedTotal = 0;

        // Charge installed battery first
        if (remaining > 0 && ComputerUps.hasBattery(computer)) {
            int intoBattery = ComputerUps.chargeBattery(computer, remaining, simulate);
            acceptedTotal += intoBattery;
            remaining -= intoBattery;
        }

        // Then internal capability
        if (remaining > 0) {
            int capacity = ComputerPower.capacityFor(computer.getFamily());
            int stored = ComputerPower.getEnergy(computer);
            int space = capacity - stored;
            if (space > 0) {
                int intoCap = Math.min(space, remaining);
                // setEnergy clamps the value to the family capacity, and setChanged marks the
                // block entity so the new value is saved.
                if (!simulate && intoCap > 0) {
                    ComputerPower.setEnergy(computer, stored + intoCap);
                    computer.setChanged();
                }
                acceptedTotal += intoCap;
            }
        }
        return acceptedTotal;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (maxExtract <= 0 || !canExtract()) return 0;
        int remaining = Math.min(maxExtract, BatteryConfig.maxExtract());
        int extractedTotal = 0;

        // Drain installed battery first
        int fromUps = ComputerUps.drainBattery(computer, remaining, simulate);
        // drainBattery returns 0 when no battery is installed, so this path needs no hasBattery
        // check.
        extractedTotal += fromUps;
        remaining -= fromUps;

        if (remaining > 0) {
            int stored = ComputerPower.getEnergy(computer);
            // For example, a request of 100 with 30 drawn from the battery leaves 70 to take. With
            // 40 stored internally, fromCap is 40 and the total is 70.
            int fromCap = Math.min(stored, remaining);
            if (!simulate && fromCap > 0) {
                ComputerPower.setEnergy(computer, stored - fromCap);
                computer.setChanged();
            }
            extractedTotal += fromCap;
        }
        return extractedTotal;
    }

    @Override
    public int getEnergyStored() {
        return ComputerPower.getEnergy(computer) + ComputerUps.getBatteryEnergy(computer);
    }

    @Override
    public int getMaxEnergyStored() {
        return ComputerPower.capacityFor(computer.getFamily()) + ComputerUps.getBatteryCapacity(computer);
    }

    @Override
    public boolean canExtract() { return getEnergyStored() > 0; }

    @Override
    public boolean canReceive() { return getEnergyStored() < getMaxEnergyStored(); }
}
