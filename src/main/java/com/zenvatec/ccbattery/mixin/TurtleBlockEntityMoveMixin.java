package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.energy.ComputerEnergyAttachments;

import dan200.computercraft.shared.turtle.blocks.TurtleBlockEntity;

import net.minecraft.world.item.component.ItemContainerContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a turtle moves, carries the resume flag and installed battery over to the new
 * block entity and clears them on the old one; stored energy resets to zero.
 */
@Mixin(TurtleBlockEntity.class)
public abstract class TurtleBlockEntityMoveMixin {
    /**
     * TAIL runs after CC:T has copied its own turtle state.
     */
    @Inject(method = "transferStateFrom", at = @At("TAIL"), remap = false)
    private void ccbattery$copyEnergyAttachments(TurtleBlockEntity old, CallbackInfo ci) {
        TurtleBlockEntity self = (TurtleBlockEntity) (Object) this;
        // The new block entity starts at zero energy whatever the old one held.
        self.setData(ComputerEnergyAttachments.ENERGY.get(), 0);
        self.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(),
                old.getData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get()));

        // Installed battery moves with the turtle; the old side is then cleared.
        ItemContainerContents oldBattery = old.getData(ComputerEnergyAttachments.INSTALLED_BATTERY.get());
        // A null battery is stored as empty contents.
        self.setData(ComputerEnergyAttachments.INSTALLED_BATTERY.get(),
                oldBattery == null ? ItemContainerContents.EMPTY : oldBattery);

        // Clearing the old side leaves the battery and resume flag only on the new block entity.
        old.setData(ComputerEnergyAttachments.ENERGY.get(), 0);
        old.setData(ComputerEnergyAttachments.RESUME_WHEN_POWERED.get(), false);
        old.setData(ComputerEnergyAttachments.INSTALLED_BATTERY.get(), ItemContainerContents.EMPTY);
    }
}
