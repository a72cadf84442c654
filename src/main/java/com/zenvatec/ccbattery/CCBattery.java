/*
 * Bootstraps the mod. The constructor registers the deferred registries for data components,
 * blocks, items, creative tabs, block entities and attachment types on the mod bus. It then hooks
 * the capability, networking and common-setup listeners, registers the common config, and
 * subscribes the static power event handlers on the game bus. Client setup runs only on the
 * physical client, and the Lua API factory is registered later, during common setup.
 */
package com.zenvatec.ccbattery;

import com.zenvatec.ccbattery.api.BatteryAPI;
import com.zenvatec.ccbattery.client.ClientSetup;
import com.zenvatec.ccbattery.config.BatteryConfig;
import com.zenvatec.ccbattery.energy.ComputerEnergyAttachments;
import com.zenvatec.ccbattery.energy.ModCapabilities;
import com.zenvatec.ccbattery.network.ModNetworking;
import com.zenvatec.ccbattery.registry.ModBlockEntities;
import com.zenvatec.ccbattery.registry.ModBlocks;
import com.zenvatec.ccbattery.registry.ModDataComponents;
import com.zenvatec.ccbattery.registry.ModItems;

import dan200.computercraft.api.ComputerCraftAPI;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CCBattery.MOD_ID)
public final class CCBattery {

    public static final String MOD_ID = "cc_battery";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public CCBattery(IEventBus modBus, ModContainer container) {
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModItems.CREATIVE_TABS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ComputerEnergyAttachments.ATTACHMENT_TYPES.register(modBus);

        modBus.addListener(ModCapabilities::register);
        modBus.addListener(ModNetworking::register);
        modBus.addListener(CCBattery::onCommonSetup);

        container.registerConfig(ModConfig.Type.COMMON, BatteryConfig.SPEC);

        // Registering the class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        NeoForge.EVENT_BUS.register(ComputerPowerEvents.class);

        // ClientSetup is initialised only on the physical client, so a dedicated server never
        // calls it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init(modBus);
        }

        LOGGER.info("CC: Battery loaded — computers need FE");
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the registration on the main thread after parallel mod setup;
        // ComputerCraft then calls BatteryAPI.create once for each computer.
        event.enqueueWork(() -> ComputerCraftAPI.registerAPIFactory(BatteryAPI::create));
    }
}
