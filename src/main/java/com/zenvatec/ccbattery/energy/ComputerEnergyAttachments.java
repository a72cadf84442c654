package com.zenvatec.ccbattery.energy;

import com.mojang.serialization.Codec;
import com.zenvatec.ccbattery.CCBattery;

import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attached to computer and turtle block entities. Each type is serialised with its codec, so
 * it is saved and loaded with the block entity.
 */
public final class ComputerEnergyAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, CCBattery.MOD_ID);

    /** Internal store in FE; a new block entity starts empty. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> ENERGY = ATTACHMENT_TYPES.register(
            "energy", () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).build());

    /** Set when a brown-out armed the computer to turn back on once it has power. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> RESUME_WHEN_POWERED = ATTACHMENT_TYPES.register(
            "resume_when_powered", () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).build());

    /** The UPS battery, held as container contents whose first slot is the battery. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ItemContainerContents>> INSTALLED_BATTERY = ATTACHMENT_TYPES.register(
            "installed_battery", () -> AttachmentType.builder(() -> ItemContainerContents.EMPTY).serialize(ItemContainerContents.CODEC).build());

    private ComputerEnergyAttachments() {
    }
}
