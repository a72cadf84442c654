/*
 * Gives TurtleBlockEntity Create's goggle tooltip through the same
 * CreateGoggleTooltips.addComputer helper that computers use. The cast to
 * AbstractComputerBlockEntity lets the turtle share that one code path.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.compat.create.CreateGoggleTooltips;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;
import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(TurtleBlockEntity.class)
public abstract class TurtleBlockEntityGoggleMixin implements IHaveGoggleInformation {
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return CreateGoggleTooltips.addComputer(tooltip, (AbstractComputerBlockEntity) (Object) this);
    }
}
