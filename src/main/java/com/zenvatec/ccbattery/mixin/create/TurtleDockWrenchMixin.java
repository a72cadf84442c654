package com.zenvatec.ccbattery.mixin.create;

import com.zenvatec.ccbattery.block.TurtleDockBlock;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Добавляет блоку зарядной станции интерфейс {@link IWrenchable} Create.
 */
@Mixin(TurtleDockBlock.class)
public abstract class TurtleDockWrenchMixin implements IWrenchable {}
