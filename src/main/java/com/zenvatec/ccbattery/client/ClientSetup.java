/*
 * Registers client-only startup work on the mod event bus, so init must be given the mod bus.
 * Client setup queues overlay setup, battery item properties and Create client setup through
 * enqueueWork, which runs them on the main thread. The renderer event binds the charger block
 * entity type to BatteryChargerRenderer.
 */
package com.zenvatec.ccbattery.client;

import com.zenvatec.ccbattery.compat.create.CreateCompat;
import com.zenvatec.ccbattery.item.BatteryItem;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlockEntities;
import com.zenvatec.ccbattery.registry.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class ClientSetup {
    private ClientSetup() {}

    public static void init(IEventBus modBus) {
        modBus.addListener(ClientSetup::onClientSetup);
        modBus.addListener(ClientSetup::registerRenderers);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork is needed because FMLClientSetupEvent can fire off the main thread, and
        // ItemProperties registration is not meant to run in parallel.
        event.enqueueWork(() -> {
            PowerOverlay.init();
            PocketInventoryBatteryOverlay.init();
            registerBatteryChargeProperties();
            CreateCompat.initClient();
        });
    }

    private static void registerBatteryChargeProperties() {
        ResourceLocation chargeProperty = ResourceLocation.fromNamespaceAndPath("cc_battery", "charge");
        // One "cc_battery:charge" property is registered per tier, with the value chargeBars / 5,
        // so 5 bars give 1.0 and 3 bars give 0.6 for item model overrides to match.
        for (BatteryTier tier : BatteryTier.values()) {
            ItemProperties.register(ModItems.battery(tier), chargeProperty,
                    (stack, level, entity, seed) -> BatteryItem.chargeBars(stack) / 5.0f);
        }
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.BATTERY_CHARGER.get(), BatteryChargerRenderer::new);
    }
}
