/*
 * Hooks the end of ComputerCraft's block entity serverTick and hands that block entity to
 * ComputerPower.tickPower.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.energy.ComputerPower;

import dan200.computercraft.shared.computer.blocks.AbstractComputerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the battery power logic after each computer block entity server tick.
 */
@Mixin(AbstractComputerBlockEntity.class)
public abstract class AbstractComputerBlockEntityMixin {
    /**
     * remap = false keeps the target name unmapped, since serverTick is a ComputerCraft method
     * rather than a Minecraft one.
     */
    @Inject(method = "serverTick", at = @At("TAIL"), remap = false)
    private void ccBattery$afterServerTick(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype of the target
        // at compile time.
        ComputerPower.tickPower((AbstractComputerBlockEntity) (Object) this);
    }
}
