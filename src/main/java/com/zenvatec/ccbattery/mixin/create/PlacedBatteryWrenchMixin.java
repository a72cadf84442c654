package com.zenvatec.ccbattery.mixin.create;

import com.zenvatec.ccbattery.block.PlacedBatteryBlock;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Добавляет поставленной батарее интерфейс {@link IWrenchable} Create.
 */
@Mixin(PlacedBatteryBlock.class)
public abstract class PlacedBatteryWrenchMixin implements IWrenchable {}
