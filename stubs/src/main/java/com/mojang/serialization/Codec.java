// Stand-in for DataFixerUpper's Codec: turns a value into an NBT tag and back (the only
// format this host saves to).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    /**
     * Decoding casts, so a wrong tag type throws here, where DataFixerUpper's codecs return an
     * error result instead.
     */
    Codec<Integer> INT = of(IntTag::valueOf, tag -> ((IntTag) tag).getAsInt());
    Codec<Boolean> BOOL = of(ByteTag::valueOf, tag -> ((ByteTag) tag).getAsByte() != 0);

    Tag encode(A value);

    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            ListTag list = new ListTag();
            values.forEach(value -> list.add(encode(value)));
            return list;
        }, tag -> {
            List<A> values = new ArrayList<>();
            ((ListTag) tag).forEach(element -> values.add(decode(element)));
            return values;
        });
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }
}
