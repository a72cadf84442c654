/*
 * Registers the mod's six payload types under the "cc_battery" namespace with network version "1".
 * The two clientbound payloads feed the client caches; the four serverbound payloads ask the
 * server to change batteries. Each registration pairs a type, its codec and a handler.
 */
package com.zenvatec.ccbattery.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Регистрация сетевых пакетов мода. */
public final class ModNetworking {
    private ModNetworking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides of a connection must use the same version string for these payloads to be
        // accepted together.
        PayloadRegistrar registrar = event.registrar("cc_battery").versioned("1");

        registrar.playToClient(
                ComputerEnergySyncPayload.TYPE,
                ComputerEnergySyncPayload.STREAM_CODEC,
                ComputerEnergySyncPayload::handleClient);

        registrar.playToClient(
                PocketBatterySyncPayload.TYPE,
                PocketBatterySyncPayload.STREAM_CODEC,
                PocketBatterySyncPayload::handleClient);

        // The four serverbound registrations are the ones that change world state; their handlers
        // check the sender's open menu before acting.
        registrar.playToServer(
                PocketBatterySlotPayload.TYPE,
                PocketBatterySlotPayload.STREAM_CODEC,
                PocketBatterySlotPayload::handle);

        registrar.playToServer(
                PocketInventoryBatteryPayload.TYPE,
                PocketInventoryBatteryPayload.STREAM_CODEC,
                PocketInventoryBatteryPayload::handle);

        registrar.playToServer(
                PocketCarriedBatteryPayload.TYPE,
                PocketCarriedBatteryPayload.STREAM_CODEC,
                PocketCarriedBatteryPayload::handle);

        registrar.playToServer(
                StationaryBatterySlotPayload.TYPE,
                StationaryBatterySlotPayload.STREAM_CODEC,
                StationaryBatterySlotPayload::handle);
    }
}
