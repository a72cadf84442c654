// Stand-in for NeoForge's attachment holder: typed data attached to an object, created from the
// type's default on first read, and saved for the types that have a codec.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault);
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        // Null data is stored here without a check, while NeoForge's holder rejects null.
        return (T) attachments.put(type, data);
    }

    public final boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    protected final CompoundTag serializeAttachments(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), encode(type, value));
        });
        return tag;
    }

    protected final void deserializeAttachments(HolderLookup.Provider registries, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) attachments.put(type, type.codec().decode(tag.get(key)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> net.minecraft.nbt.Tag encode(AttachmentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }
}
