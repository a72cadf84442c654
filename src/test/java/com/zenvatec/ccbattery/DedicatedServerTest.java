/*
 * Boots a game with no client and without Create loaded, then checks that none of the Create or
 * client hooks are present while the energy logic still works. It checks that the goggle and
 * wrench interfaces are absent, that no Ponder plugin or charge item property is registered, and
 * that backpack access is off. A computer is then placed, charged, turned on and used to show that
 * FE is still drawn. Finally a charger is placed to show that no renderer is bound to it.
 */
package com.zenvatec.ccbattery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.zenvatec.ccbattery.compat.backpacks.BackpackEnergyAccess;
import com.zenvatec.ccbattery.energy.ComputerPower;
import com.zenvatec.ccbattery.item.BatteryTier;
import com.zenvatec.ccbattery.registry.ModBlocks;
import com.zenvatec.ccbattery.registry.ModItems;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.blocks.ComputerBlockEntity;
import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

import standin.Game;

/**
 * J1 on a dedicated server with none of the optional mods (its own JVM: -Dstandin.dist and
 * -Dstandin.mods in the build): the mod loads, runs, and touches no client or Create code.
 */
class DedicatedServerTest {
    @Test
    void loadsAndRunsWithoutTheClientAndTheOptionalMods() {
        Game game = Game.boot();
        assertNull(game.client);
        assertFalse(ModList.get().isLoaded("create"));

        // isAssignableFrom on the ComputerCraft classes shows that the goggle interface was not
        // added to them without Create.
        assertFalse(IHaveGoggleInformation.class.isAssignableFrom(ComputerBlockEntity.class));
        assertFalse(IHaveGoggleInformation.class.isAssignableFrom(TurtleBlockEntity.class));
        assertFalse(IWrenchable.class.isAssignableFrom(ModBlocks.TURTLE_DOCK.get().getClass()));
        assertTrue(PonderIndex.getPlugins().isEmpty());
        assertFalse(BackpackEnergyAccess.isAvailable());
        ItemStack battery = new ItemStack(ModItems.battery(BatteryTier.IRON));
        // A null property here is the absence case of the same lookup that LoadingTest expects to
        // be non-null when the client is present.
        assertNull(ItemProperties.getProperty(battery, ResourceLocation.fromNamespaceAndPath(CCBattery.MOD_ID, "charge")));

        // Computers still run on FE, with the screen sync going nowhere.
        var player = game.join();
        BlockPos pos = new BlockPos(0, 64, 0);
        AbstractComputerBlockEntity be = (AbstractComputerBlockEntity) game.place(pos, Game.block("computercraft:computer_normal"));
        game.tick();
        // Worked drain: the computer starts with 10 FE, and after it is turned on, used and
        // ticked, 6 FE remain, so that sequence cost 4 FE.
        ComputerPower.setEnergy(be, 10);
        be.getServerComputer().turnOn();
        game.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        game.tick();
        assertEquals(6, ComputerPower.getEnergy(be));
        game.place(pos.above(), ModBlocks.BATTERY_CHARGER.get());
        // No block entity renderer is bound to the charger on this distribution, so the lookup
        // returns null.
        assertNull(BlockEntityRenderers.get(game.level.getBlockEntity(pos.above())));
    }
}
