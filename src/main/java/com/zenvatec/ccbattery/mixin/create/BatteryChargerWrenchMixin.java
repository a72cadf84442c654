package com.zenvatec.ccbattery.mixin.create;

import com.zenvatec.ccbattery.block.BatteryChargerBlock;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Добавляет блоку зарядника интерфейс {@link IWrenchable} Create.
 */
@Mixin(BatteryChargerBlock.class)
public abstract class BatteryChargerWrenchMixin implements IWrenchable {}
