/*
 * Connects computer blocks, turtles and pocket computers to the player's client and to world
 * interaction. On every server tick for a player with a computer menu open, it sends the menu's
 * installed battery and an energy/capacity pair, choosing the source by the kind of computer.
 * Shift-right-clicking a computer block installs one held battery or, with an empty hand, takes
 * back the installed one. Breaking the block drops any installed battery at its centre. Battery
 * state is read and written through ComputerUps and PocketBattery; these handlers only move stacks
 * between slots, hands and the world.
 */
package com.zenvatec.ccbattery;

import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.energy.ComputerUps;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.network.ComputerEnergySyncPayload;
import com.zenvatec.ccbattery.network.PocketBatterySyncPayload;
import com.zenvatec.ccbattery.pocket.PocketBattery;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ServerComputer;
import dan200.computercraft.shared.computer.inventory.AbstractComputerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Syncs energy and installed batteries to open computer menus, and handles installing,
 * removing and dropping UPS batteries on computer blocks.
 */
public final class ComputerPowerEvents {

    private ComputerPowerEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Sync packets are only sent from the server, so client-side ticks stop here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Syncing repeats every tick while a computer menu stays open, which means two packets per
        // tick per player.
        if (!(player.containerMenu instanceof AbstractComputerMenu menu)) return;

        try {
            // An UnsupportedOperationException raised anywhere in this lookup or read is swallowed
            // by the catch below, and the tick simply sends nothing more.
            ServerComputer computer = menu.getComputer();
            AbstractComputerBlockEntity be = ComputerPower.findComputer(computer);
            if (be != null) {
                PacketDistributor.sendToPlayer(player,
                    new PocketBatterySyncPayload(menu.containerId, ComputerUps.getInstalledBattery(be)));
                // A battery-powered turtle reports only its installed battery as its pool. With no
                // battery it sends 0 of 1; a capacity of 1 rather than 0 keeps energy/capacity a
                // defined 0.
                if (ComputerPower.isBatteryPoweredTurtle(be)) {
                    if (ComputerUps.hasBattery(be)) {
                        PacketDistributor.sendToPlayer(player,
                            new ComputerEnergySyncPayload(menu.containerId,
                                ComputerUps.getBatteryEnergy(be),
                                ComputerUps.getBatteryCapacity(be)));
                    } else {
                        PacketDistributor.sendToPlayer(player,
                            new ComputerEnergySyncPayload(menu.containerId, 0, 1));
                    }
                } else {
                    // Other block computers report their internal buffer against the family
                    // capacity; unlike the Lua snapshot, UPS battery energy is not added here.
                    PacketDistributor.sendToPlayer(player,
                        new ComputerEnergySyncPayload(menu.containerId,
                            ComputerPower.getEnergy(be),
                            ComputerPower.capacityFor(be.getFamily())));
                }
                // Returning here stops a matched block computer from also being looked up as a
                // pocket computer.
                return;
            }

            ComputerPower.PocketRef pocket = ComputerPower.findPocket(computer);
            if (!pocket.isEmpty()) {
                ItemStack battery = PocketBattery.getInstalledBattery(pocket.stack());
                PacketDistributor.sendToPlayer(player,
                    new PocketBatterySyncPayload(menu.containerId, battery));
                // A pocket computer without a power pool gets the same 0-of-1 fallback as a turtle
                // without a battery.
                if (PocketBattery.hasPowerPool(pocket.stack(), pocket.inventory())) {
                    PacketDistributor.sendToPlayer(player,
                        new ComputerEnergySyncPayload(menu.containerId,
                            PocketBattery.getEnergy(pocket.stack(), pocket.inventory()),
                            PocketBattery.getCapacity(pocket.stack(), pocket.inventory())));
                } else {
                    PacketDistributor.sendToPlayer(player,
                        new ComputerEnergySyncPayload(menu.containerId, 0, 1));
                }
            }
        } catch (UnsupportedOperationException ignored) {
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Only sneaking clicks are intercepted, so ordinary right-clicks pass through unchanged.
        if (!player.isShiftKeyDown()) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        AbstractComputerBlockEntity be = ComputerPower.findAt(level, pos);
        if (be == null) return;

        InteractionHand hand = event.getHand();
        ItemStack held = player.getItemInHand(hand);

        if (held.getItem() instanceof BatteryItem) {
            // A second battery is refused. Cancelling with FAIL also stops the held item from
            // being used on the block.
            if (ComputerUps.hasBattery(be)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
                return;
            }
            // Stacks change only on the server. Both sides still cancel with sidedSuccess (SUCCESS
            // on the client, CONSUME on the server), so they agree that the click was handled.
            if (!level.isClientSide) {
                // split(1) takes one item off the held stack. For example, a held stack of 3
                // becomes 2 and the installed stack has count 1. The shrunk stack is then written
                // back to the hand.
                ItemStack toInstall = held.split(1);
                ComputerUps.setInstalledBattery(be, toInstall);
                player.setItemInHand(hand, held);
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        } else if (held.isEmpty() && ComputerUps.hasBattery(be)) {
            if (!level.isClientSide) {
                // The battery is read before its slot is cleared. Inventory.add returns false when
                // the stack did not fit, and the remainder is then dropped at the player.
                ItemStack battery = ComputerUps.getInstalledBattery(be);
                ComputerUps.setInstalledBattery(be, ItemStack.EMPTY);
                if (!player.getInventory().add(battery)) {
                    player.drop(battery, false);
                }
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only the server-side break is handled, so the battery is spawned in the world once.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        AbstractComputerBlockEntity be = ComputerPower.findAt(level, event.getPos());
        if (be == null || !ComputerUps.hasBattery(be)) return;

        // The slot is cleared before the drop, so the block entity no longer holds the stack being
        // spawned.
        ItemStack battery = ComputerUps.getInstalledBattery(be);
        ComputerUps.setInstalledBattery(be, ItemStack.EMPTY);
        BlockPos pos = event.getPos();
        // Adding 0.5 centres the drop in the block; a block at (10, 64, -3) drops at (10.5, 64.5,
        // -2.5).
        Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, battery);
    }
}
