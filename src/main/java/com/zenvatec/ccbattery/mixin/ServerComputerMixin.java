/*
 * Connects three ServerComputer methods to ComputerPower. turnOn is cancelled at its start when
 * canTurnOn refuses, shutdown reports a manual shutdown before its body runs, and the end of
 * tickServer drives pocket computer power.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.energy.ComputerPower;

import dan200.computercraft.shared.computer.core.ServerComputer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gates turning on by battery power, tracks manual shutdowns and ticks pocket
 * computer power.
 */
@Mixin(ServerComputer.class)
public abstract class ServerComputerMixin {
    @Inject(method = "turnOn", at = @At("HEAD"), cancellable = true, remap = false)
    private void ccBattery$gateTurnOn(CallbackInfo ci) {
        if (!ComputerPower.canTurnOn((ServerComputer) (Object) this)) {
            // Cancelling at HEAD skips the whole turnOn body, so the computer stays off.
            ci.cancel();
        }
    }

    @Inject(method = "shutdown", at = @At("HEAD"), remap = false)
    private void ccBattery$onShutdown(CallbackInfo ci) {
        ComputerPower.onManualShutdown((ServerComputer) (Object) this);
    }

    @Inject(method = "tickServer", at = @At("TAIL"), remap = false)
    private void ccBattery$tickPocket(CallbackInfo ci) {
        ComputerPower.tickPocketPower((ServerComputer) (Object) this);
    }
}
