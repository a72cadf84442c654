/*
 * Makes ComputerBlockEntity implement Create's IHaveGoggleInformation by passing the goggle
 * tooltip list to CreateGoggleTooltips.addComputer and returning that helper's result. The block
 * entity is handed over as AbstractComputerBlockEntity, so the same helper also serves turtles.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.compat.create.CreateGoggleTooltips;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.computer.blocks.ComputerBlockEntity;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ComputerBlockEntity.class)
public abstract class ComputerBlockEntityGoggleMixin implements IHaveGoggleInformation {
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return CreateGoggleTooltips.addComputer(tooltip, (AbstractComputerBlockEntity) (Object) this);
    }
}
