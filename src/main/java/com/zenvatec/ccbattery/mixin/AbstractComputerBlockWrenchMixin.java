package com.zenvatec.ccbattery.mixin;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlock;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Makes CC:T computer blocks implement Create's {@code IWrenchable}.
 */
@Mixin(AbstractComputerBlock.class)
public abstract class AbstractComputerBlockWrenchMixin implements IWrenchable {
}
