/*
 * Keeps a client-side copy of the battery in the pocket computer's slot for each open menu, keyed
 * by container id. An empty stack removes the entry, so has() is true only while a real battery is
 * cached, and get() falls back to ItemStack.EMPTY.
 */
package com.zenvatec.ccbattery.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * Клиент-сайд хранилище батарейки в слоте карманного компьютера. Значения
 * пишет пакет {@link PocketBatterySyncPayload}. Ключ —
 * {@code AbstractContainerMenu.containerId}.
 */
public final class ClientPocketBatteryCache {
    private static final Map<Integer, ItemStack> BATTERIES = new ConcurrentHashMap<>();

    private ClientPocketBatteryCache() {}

    public static void update(int containerId, ItemStack battery) {
        if (battery.isEmpty()) {
            BATTERIES.remove(containerId);
        } else {
            // Stores a copy, so later changes to the incoming stack do not alter the cached one.
            BATTERIES.put(containerId, battery.copy());
        }
    }

    public static void clear(int containerId) {
        BATTERIES.remove(containerId);
    }

    public static boolean has(int containerId) {
        return BATTERIES.containsKey(containerId);
    }

    public static ItemStack get(int containerId) {
        return BATTERIES.getOrDefault(containerId, ItemStack.EMPTY);
    }
}
