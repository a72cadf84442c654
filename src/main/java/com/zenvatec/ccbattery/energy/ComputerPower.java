package com.zenvatec.ccbattery.energy;

import com.zenvatec.ccbattery.config.BatteryConfig;
import com.zenvatec.ccbattery.pocket.PocketBattery;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.blocks.ComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ComputerFamily;
import dan200.computercraft.shared.computer.core.ServerComputer;
import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Single source of truth for computer power accounting.
 *
 * <p>The drain and capacity values are configurable in {@link BatteryConfig}; the
 * decision of how much a computer costs is made here.</p>
 */
public final class ComputerPower {

    /** Registry ids of all computer blocks that participate in the energy system. */
    private static final ResourceLocation COMPUTER_NORMAL =
            ResourceLocation.fromNamespaceAndPath("computercraft", "computer_normal");
    private static final ResourceLocation COMPUTER_ADVANCED =
            ResourceLocation.fromNamespaceAndPath("computercraft", "computer_advanced");
    private static final ResourceLocation TURTLE_NORMAL =
            ResourceLocation.fromNamespaceAndPath("computercraft", "turtle_normal");
    private static final ResourceLocation TURTLE_ADVANCED =
            ResourceLocation.fromNamespaceAndPath("computercraft", "turtle_advanced");

    private ComputerPower() {}

    /** Pocket computers are handled separately by {@link PocketBattery}. */
    public static boolean isPoweredComputerBlock(BlockEntity be) {
        // Only plain computer blocks qualify, never turtles; any family other than NORMAL or
        // ADVANCED is excluded.
        if (!(be instanceof ComputerBlockEntity computer)) return false;
        ComputerFamily family = computer.getFamily();
        return family == ComputerFamily.NORMAL || family == ComputerFamily.ADVANCED;
    }

    /**
     * Normal and advanced turtles run only from their installed battery.
     */
    public static boolean isBatteryPoweredTurtle(BlockEntity be) {
        if (!(be instanceof TurtleBlockEntity turtle)) return false;
        ComputerFamily family = turtle.getFamily();
        return family == ComputerFamily.NORMAL || family == ComputerFamily.ADVANCED;
    }

    public static boolean isPoweredDevice(BlockEntity be) {
        return isPoweredComputerBlock(be) || isBatteryPoweredTurtle(be);
    }

    public static boolean isPoweredComputerId(ResourceLocation id) {
        return id.equals(COMPUTER_NORMAL) || id.equals(COMPUTER_ADVANCED);
    }

    public static boolean isBatteryPoweredTurtleId(ResourceLocation id) {
        return id.equals(TURTLE_NORMAL) || id.equals(TURTLE_ADVANCED);
    }

    public static int capacityFor(ComputerFamily family) {
        // Every family other than ADVANCED gets the normal capacity; drainFor below follows the
        // same rule.
        return family == ComputerFamily.ADVANCED
                ? BatteryConfig.ADVANCED_CAPACITY.get()
                : BatteryConfig.NORMAL_CAPACITY.get();
    }

    public static int drainFor(ComputerFamily family) {
        return family == ComputerFamily.ADVANCED
                ? BatteryConfig.ADVANCED_DRAIN.get()
                : BatteryConfig.NORMAL_DRAIN.get();
    }

    public static IEnergyStorage storage(AbstractComputerBlockEntity be) {
        return new ComputerEnergyStorage(be);
    }

    public static int getEnergy(AbstractComputerBlockEntity be) {
        return be.getData(ComputerEnergyAttachments.ENERGY.get());
    }

    public static void setEnergy(AbstractComputerBlockEntity be, int energy) {
        // Clamps to [0, capacity]. For example, with capacity 1000 a write of 1200 stores 1000 and
        // a write of -5 stores 0. Lowering the configured capacity trims stored energy on the next
        // write.
        int capped = Math.max(0, Math.min(energy, capacityFor(be.getFamily())));
        be.setData(ComputerEnergyAttachments.ENERGY.get(), capped);
    }

    /**
     * Returns whether the computer has enough energy (or UPS battery) to be allowed
     * to power on.
     */
    public static boolean hasPowerToRun(AbstractComputerBlockEntity be) {
        if (!BatteryConfig.requireEnergy()) return true;
        // Turtles ignore the internal store and run on their installed battery alone.
        if (isBatteryPoweredTurtle(be)) {
            return ComputerUps.batteryHasEnergy(be);
        }
        return getEnergy(be) > 0 || ComputerUps.batteryHasEnergy(be);
    }

    /**
     * Tries to drain the per-tick cost. Order: internal capability first, then UPS battery.
     * Returns {@code true} when there was enough to cover the full cost.
     */
    public static boolean tryDrain(AbstractComputerBlockEntity be) {
        if (!BatteryConfig.requireEnergy()) return true;
        int cost = drainFor(be.getFamily());
        // A cost of zero or less means the device runs for free.
        if (cost <= 0) return true;

        if (isBatteryPoweredTurtle(be)) {
            // A partial drain counts as failure for a turtle; the energy already taken stays
            // spent.
            return ComputerUps.drainBattery(be, cost, false) >= cost;
        }

        int stored = getEnergy(be);
        if (stored >= cost) {
            setEnergy(be, stored - cost);
            return true;
        }

        // For example, with cost 10 and 4 stored, the internal store goes to 0 and 6 is asked of
        // the battery. If the battery has only 3, the result is false and the 7 already spent is
        // not put back.
        int need = cost - stored;
        setEnergy(be, 0);
        int fromBattery = ComputerUps.drainBattery(be, need, false);
        return fromBattery >= need;
    }

    /**
     * Energy management for a pocket computer carried in a player's inventory.
     *
     * <p>Pocket computers are carried items, not block entities, so they sit outside the
     * per-block tick drain. This method finds the pocket and drains it. When the battery
     * runs flat it forces the computer to shut down.</p>
     *
     * <p>Block-anchored computers are ignored.</p>
     */
    public static void tickPocketPower(ServerComputer computer) {
        if (!BatteryConfig.requireEnergy() || !computer.isOn()) return;
        // A non-null result means the computer is block-anchored, and tickPower handles it
        // instead.
        if (findDevice(computer) != null) return; // block-anchored — not a pocket

        PocketRef pocket = findPocket(computer);
        if (pocket.isEmpty()) return;

        if (!PocketBattery.tryDrain(pocket.stack(), pocket.inventory())) {
            // The flag lets onManualShutdown, if shutdown reaches it on this thread, see a
            // brownout and leave the resume flag alone. The finally block resets the flag even if
            // shutdown throws, so later manual shutdowns are not ignored.
            BROWNING_OUT.set(true);
            try {
                computer.shutdown();
            } finally {
                BROWNING_OUT.set(false);
            }
        }
    }

    /// A pocket ItemStack that owns a computer id, with a reference to the player
    /// inventory holding it so the caller can persist energy changes back.
    public record PocketRef(
            ItemStack stack,
            @Nullable Inventory inventory
    ) {
        /**
         * Shared sentinel for "no pocket found"; its inventory is null.
         */
        public static final PocketRef EMPTY = new PocketRef(ItemStack.EMPTY, null);
        public boolean isEmpty() { return stack.isEmpty(); }
    }

    /**
     * Returns the pocket ItemStack that owns {@code computer}, or {@link ItemStack#EMPTY}
     * if no pocket belongs to this computer. Walks every online player's inventory and
     * matches by computer id.
     */
    public static ItemStack findPocketStack(ServerComputer computer) {
        return findPocket(computer).stack();
    }

    public static PocketRef findPocket(ServerComputer computer) {
        ServerLevel level = computer.getLevel();
        // Without a server there are no players to search.
        if (level.getServer() == null) return PocketRef.EMPTY;

        int id = computer.getID();
        // Scans every slot of every online player, so the cost grows with players times slots. The
        // first stack whose id matches wins, even if more stacks carry that id.
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (PocketBattery.isPocketComputer(stack)
                        && PocketBattery.getComputerId(stack) == id) {
                    return new PocketRef(stack, player.getInventory());
                }
            }
        }
        return PocketRef.EMPTY;
    }

    /**
     * Whether the given server computer is allowed to power on. {@code true} means:
     * turn on normally; {@code false} means: keep the computer off.
     *
     * <p>Pocket computers are gated by {@link PocketBattery#canRun} on their carried
     * ItemStack. There is no "resume when charged" concept for pocket computers.</p>
     */
    public static boolean canTurnOn(ServerComputer computer) {
        if (!BatteryConfig.requireEnergy()) return true;

        AbstractComputerBlockEntity be = findComputer(computer);
        // A powered-off block computer stays off. With auto-reboot enabled it is armed here, so
        // tickPower turns it on once power arrives.
        if (be != null) {
            if (hasPowerToRun(be)) return true;
            if (BatteryConfig.autoReboot()) {
                be.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), true);
            }
            return false;
        }

        PocketRef pocket = findPocket(computer);
        if (!pocket.isEmpty()) {
            return PocketBattery.canRun(pocket.stack(), pocket.inventory());
        }

        // If neither a powered block nor a carried pocket is found, the computer is allowed to
        // turn on.
        return true;
    }

    /**
     * Marks the device's resume flag false so a manual off-click never leaves a
     * device armed for auto-reboot.
     *
     * <p>Skipped during energy brownout — {@link #tickPower} owns the
     * state management for the case "we ran out of power".</p>
     */
    public static void onManualShutdown(ServerComputer computer) {
        // During an energy shutdown the resume flag set by tickPower must survive.
        if (BROWNING_OUT.get()) return;
        AbstractComputerBlockEntity be = findComputer(computer);
        if (be != null) be.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), false);
    }

    /**
     * Per-tick check for a block-anchored computer or a battery-powered turtle.
     * No-ops for anything that isn't a powered device.
     *
     * <ol>
     *   <li>While the computer is running, drain its per-tick cost. On brownout the
     *       computer is shut down and, with auto-reboot, armed to resume.</li>
     *   <li>While the computer is off and {@code resume-when-powered} is set,
     *       watch for power and call {@code turnOn()} when there is some.</li>
     * </ol>
     */
    public static void tickPower(AbstractComputerBlockEntity be) {
        if (!BatteryConfig.requireEnergy() || !isPoweredDevice(be)) return;
        ServerComputer computer = be.getServerComputer();
        // The block entity may have no server computer yet; nothing to drain or restart then.
        if (computer == null) return;

        if (computer.isOn()) {
            if (!tryDrain(be)) {
                if (BatteryConfig.autoReboot()) {
                    // The flag is set before shutdown, and BROWNING_OUT stops onManualShutdown
                    // from clearing it.
                    be.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), true);
                }
                BROWNING_OUT.set(true);
                try {
                    computer.shutdown();
                } finally {
                    BROWNING_OUT.set(false);
                }
            } else if (be.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get())) {
                // A running computer is no longer armed, however it was turned on; CC: Tweaked
                // starts a computer on its own thread, so isOn() may lag behind turnOn() below.
                be.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), false);
            }
        } else if (BatteryConfig.autoReboot()
                && be.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get())
                && hasPowerToRun(be)) {
            // The flag is cleared here if turnOn left the computer on, else once it is seen
            // running; while it stays off the attempt repeats on a later tick.
            computer.turnOn();
            if (computer.isOn()) {
                be.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), false);
            }
        }
    }

    /**
     * Set true while {@link #tickPower} or {@link #tickPocketPower} is forcing a
     * shutdown due to energy depletion. Distinguishes "we ran out of battery" from
     * a manual shutdown — only the latter clears {@code RESUME_WHEN_POWERED}.
     */
    private static final ThreadLocal<Boolean> BROWNING_OUT = ThreadLocal.withInitial(() -> false);

    /**
     * Walks the world via the computer's home position. Returns null if the computer
     * isn't backed by a powered-device block (i.e. it's a pocket computer or similar).
     */
    public static AbstractComputerBlockEntity findComputer(ServerComputer computer) {
        // Same lookup as findDevice, so turtles are returned as well.
        return findDevice(computer);
    }

    /**
     * Returns the computer or turtle block entity at the computer's position — both
     * extend {@link AbstractComputerBlockEntity} — or null if it isn't a powered device.
     */
    public static AbstractComputerBlockEntity findDevice(ServerComputer computer) {
        ServerLevel level = computer.getLevel();
        BlockPos pos = computer.getPosition();
        // If the block at the home position was replaced or is not a powered device, the result is
        // null.
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof AbstractComputerBlockEntity computerBe && isPoweredDevice(computerBe)) {
            return computerBe;
        }
        return null;
    }

    /**
     * Block-side lookup: returns the computer/turtle at the given block
     * position, or null if no powered-device block is there.
     */
    public static AbstractComputerBlockEntity findAt(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof AbstractComputerBlockEntity computerBe && isPoweredDevice(computerBe)) {
            return computerBe;
        }
        return null;
    }
}
