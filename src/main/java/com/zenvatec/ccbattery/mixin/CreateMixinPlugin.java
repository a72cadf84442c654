/*
 * Mixin config plugin that gates every mixin of its config on CreateCompat.isLoaded(); all other
 * hooks are left empty or return null, which keeps the mixin framework's defaults.
 */
package com.zenvatec.ccbattery.mixin;

import com.zenvatec.ccbattery.compat.create.CreateCompat;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies the mixins that name Create types only when Create is loaded, so the mod also loads
 * without it.
 */
public final class CreateMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // The answer ignores both class names, so the mixins of this config apply together or not
        // at all.
        return CreateCompat.isLoaded();
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the config itself.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
