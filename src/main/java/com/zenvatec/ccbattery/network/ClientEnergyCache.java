/*
 * Holds the last energy and capacity received for each open menu, keyed by container id, so client
 * code can read them later. Each update replaces the whole state for that id. A missing id reads
 * as an unpowered, empty state.
 */
package com.zenvatec.ccbattery.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Клиент-сайд хранилище текущей энергии открытых компьютерных меню.
 * Значения пишет пакет {@link ComputerEnergySyncPayload}.
 *
 * <p>Карта ключуется по {@code AbstractContainerMenu.containerId}.
 */
public final class ClientEnergyCache {
    /**
     * A concurrent map is used, so reads and writes may come from different threads without extra
     * locking.
     */
    private static final Map<Integer, EnergyState> STATES = new ConcurrentHashMap<>();

    private ClientEnergyCache() {}

    public static void update(int containerId, int energy, int capacity) {
        STATES.put(containerId, new EnergyState(energy, capacity));
    }

    public static void clear(int containerId) {
        STATES.remove(containerId);
    }

    public static boolean has(int containerId) {
        return STATES.containsKey(containerId);
    }

    /**
     * Callers that must tell "no data yet" apart from "zero energy" should call has first, because
     * an absent id returns EMPTY.
     */
    public static EnergyState get(int containerId) {
        return STATES.getOrDefault(containerId, EnergyState.EMPTY);
    }

    public record EnergyState(int energy, int capacity) {
        /**
         * Capacity 1 gives fill() 0 and hasPower() false.
         */
        public static final EnergyState EMPTY = new EnergyState(0, 1);

        /**
         * Returns energy as a fraction of capacity, clamped to [0, 1]. For example, 250/1000 gives
         * 0.25, 1500/1000 clamps to 1, and a capacity of 0 gives 0.
         */
        public float fill() {
            if (capacity <= 0) return 0;
            return Math.max(0, Math.min(1, (float) energy / capacity));
        }

        public boolean hasPower() {
            return energy > 0;
        }
    }
}
