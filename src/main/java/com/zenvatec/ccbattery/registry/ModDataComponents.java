/*
 * Registers two item data components under cc_battery: an integer energy value and a container
 * that holds an installed battery. Both are persistent, so they are saved with the stack, and both
 * are network-synchronized, so clients receive their values.
 */
package com.zenvatec.ccbattery.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(
        Registries.DATA_COMPONENT_TYPE,
        "cc_battery"
    );

    /**
     * VAR_INT sends small values in fewer bytes than a fixed-width int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> BATTERY_ENERGY =
        DATA_COMPONENTS.registerComponentType("battery_energy", builder -> builder
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * PocketBattery stores at most one stack in this container and removes the component when no
     * battery is installed.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> INSTALLED_BATTERY =
        DATA_COMPONENTS.registerComponentType("installed_battery", builder -> builder
            .persistent(ItemContainerContents.CODEC)
            .networkSynchronized(ItemContainerContents.STREAM_CODEC));

    private ModDataComponents() {
    }
}
