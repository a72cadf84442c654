/*
 * Checks, after one shared boot, that everything the mod registers is present. It covers registry
 * ids for blocks, items, block entity types, data components and attachments, then the creative
 * tab's order and title, then capabilities, network payloads and the Lua API, and last the client
 * and Create hooks. Most checks read registries directly, while the Lua and renderer checks place
 * blocks at distinct positions in the shared level. id builds every lookup key in the mod's own
 * namespace.
 */
package com.zenvatec.ccbattery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.compat.create.CCBatteryPonderPlugin;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.mixin.AbstractContainerScreenAccessor;
import com.zenvatec.ccbattery.registry.ModBlockEntities;
import com.zenvatec.ccbattery.registry.ModBlocks;
import com.zenvatec.ccbattery.registry.ModItems;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlock;
import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.blocks.ComputerBlockEntity;
import dan200.computercraft.shared.computer.core.ServerComputer;

import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

/** J1: the loader constructs the mod, and everything it registers is there. */
class LoadingTest {
    private static Game game;

    @BeforeAll
    static void boot() {
        game = Game.boot();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CCBattery.MOD_ID, path);
    }

    @Test
    void registersBlocksItemsBlockEntitiesComponentsAndAttachments() {
        // Every path must exist as both a block and an item, so each block here has a matching
        // item.
        for (String path : List.of("battery_copper", "battery_iron", "battery_gold", "battery_diamond", "battery_netherite",
                "battery_charger", "battery_charger_copper", "battery_charger_iron", "battery_charger_gold",
                "battery_charger_diamond", "turtle_dock")) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(path)), path);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(path)), path);
        }
        // Only three block entity types exist for the eleven blocks. The netherite battery's state
        // must be valid for placed_battery, as checked at the end.
        for (String path : List.of("battery_charger", "placed_battery", "turtle_dock")) {
            assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id(path)), path);
        }
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id("battery_energy")));
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(id("installed_battery")));
        for (String path : List.of("energy", "resume_when_powered", "installed_battery")) {
            assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(id(path)), path);
        }
        assertTrue(ModBlockEntities.PLACED_BATTERY.get().isValid(ModBlocks.battery(BatteryTier.NETHERITE).defaultBlockState()));
    }

    @Test
    void creativeTabListsBatteriesInTierOrderThenChargersThenTheDock() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
        // Items are compared by registry path as an ordered list, so an insertion out of tier
        // order fails just as a missing item would.
        List<String> items = tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        assertEquals(List.of("battery_copper", "battery_iron", "battery_gold", "battery_diamond", "battery_netherite",
                "battery_charger", "battery_charger_copper", "battery_charger_iron", "battery_charger_gold",
                "battery_charger_diamond", "turtle_dock"), items);
        assertEquals("Batteries", tab.getDisplayName().getString());
    }

    @Test
    void registersCapabilitiesPayloadsAndTheLuaApi() {
        // hasProvider checks only that a provider is registered for the type; ComputerCraft's
        // computer_advanced type also gets an energy provider from this mod.
        assertTrue(Capabilities.EnergyStorage.BLOCK.hasProvider(ModBlockEntities.BATTERY_CHARGER.get()));
        assertTrue(Capabilities.EnergyStorage.BLOCK.hasProvider(ModBlockEntities.TURTLE_DOCK.get()));
        assertTrue(Capabilities.EnergyStorage.BLOCK.hasProvider(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(
                ResourceLocation.fromNamespaceAndPath("computercraft", "computer_advanced"))));
        assertTrue(Capabilities.ItemHandler.BLOCK.hasProvider(ModBlockEntities.BATTERY_CHARGER.get()));
        // Every tier's item stack must expose an item energy capability.
        for (BatteryTier tier : BatteryTier.values()) {
            assertNotNull(new ItemStack(ModItems.battery(tier)).getCapability(Capabilities.EnergyStorage.ITEM));
        }
        // Every payload id is checked by name, and the failing name is given as the assertion
        // message.
        for (String payload : List.of("energy_sync", "pocket_battery_sync", "pocket_battery_slot", "pocket_inv_battery",
                "pocket_carried_battery", "stationary_battery_slot")) {
            assertTrue(NetworkRegistry.isRegistered(id(payload)), payload);
        }

        // One tick runs after placement before the server computer is read, the same order the
        // other tests use.
        AbstractComputerBlockEntity be = (AbstractComputerBlockEntity) game.place(new BlockPos(0, 64, 0), Game.block("computercraft:computer_normal"));
        game.tick();
        ServerComputer computer = be.getServerComputer();
        // The same API answers under two names, battery and cc_battery, and both report the normal
        // computer's 400 FE capacitor.
        assertEquals(400, Game.callLua(computer, "battery", "getCapacity")[0]);
        assertEquals(400, Game.callLua(computer, "cc_battery", "getCapacity")[0]);

        // The drain and turn-on mixins are applied: with no energy the computer stays off.
        computer.turnOn();
        // The computer was placed with no energy, so the turn-on request leaves it off.
        assertFalse(computer.isOn());
    }

    @Test
    void clientSetupAndCreateSupportAreRegistered() {
        // With the client present the charge property exists, the opposite of the dedicated-server
        // check.
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.battery(BatteryTier.GOLD)), id("charge")));
        game.place(new BlockPos(4, 64, 0), ModBlocks.BATTERY_CHARGER.get());
        assertNotNull(BlockEntityRenderers.get((BatteryChargerBlockEntity) game.level.getBlockEntity(new BlockPos(4, 64, 0))));
        // This mod's Ponder plugin must be the first registered plugin.
        assertInstanceOf(CCBatteryPonderPlugin.class, PonderIndex.getPlugins().get(0));
        // The accessor mixin is applied to AbstractContainerScreen, so the screen class implements
        // the accessor interface.
        assertTrue(AbstractContainerScreenAccessor.class.isAssignableFrom(AbstractContainerScreen.class));
        assertTrue(IHaveGoggleInformation.class.isAssignableFrom(ComputerBlockEntity.class));
        // Wrench support is added on the block class AbstractComputerBlock, while goggle support
        // is added on the block entity class.
        assertTrue(IWrenchable.class.isAssignableFrom(AbstractComputerBlock.class));
    }
}
