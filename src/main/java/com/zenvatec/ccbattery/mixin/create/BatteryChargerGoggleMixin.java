/*
 * Once merged into the charger's block entity, Create can ask it for goggle lines; the entity
 * passes itself to the shared tooltip helper and returns that helper's boolean unchanged.
 */
package com.zenvatec.ccbattery.mixin.create;

import com.zenvatec.ccbattery.block.BatteryChargerBlockEntity;
import com.zenvatec.ccbattery.compat.create.CreateGoggleTooltips;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Цепляем {@link IHaveGoggleInformation} к БЭ зарядника. Содержимое тултипа
 * формирует {@link CreateGoggleTooltips#addCharger}.
 */
@Mixin(BatteryChargerBlockEntity.class)
public abstract class BatteryChargerGoggleMixin implements IHaveGoggleInformation {
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The cast goes through Object because the compiler does not know that this mixin becomes
        // the target class at runtime.
        return CreateGoggleTooltips.addCharger(tooltip, (BatteryChargerBlockEntity) (Object) this);
    }
}
