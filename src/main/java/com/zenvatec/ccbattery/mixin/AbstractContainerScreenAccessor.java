/*
 * Exposes the private position, size and hovered-slot fields of AbstractContainerScreen. Screen
 * mixins cast themselves to this interface to read the layout and widen the image.
 */
package com.zenvatec.ccbattery.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the AbstractContainerScreen geometry we need. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int ccbattery$getLeftPos();

    @Accessor("topPos")
    int ccbattery$getTopPos();

    @Accessor("imageWidth")
    int ccbattery$getImageWidth();

    /**
     * This is the only setter here, and it is used to add the energy panel's width.
     */
    @Accessor("imageWidth")
    void ccbattery$setImageWidth(int width);

    @Accessor("imageHeight")
    int ccbattery$getImageHeight();

    @Accessor("hoveredSlot")
    Slot ccbattery$getHoveredSlot();
}
