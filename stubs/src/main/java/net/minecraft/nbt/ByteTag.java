// Stand-in for Minecraft's byte NBT tag (also used for booleans).
package net.minecraft.nbt;

public record ByteTag(byte getAsByte) implements Tag {
    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }
}
