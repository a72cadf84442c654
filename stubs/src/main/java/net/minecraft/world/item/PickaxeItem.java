// Stand-in for Minecraft's pickaxe: the correct tool for the blocks that the mineable/pickaxe
// block tag files on the class path list (plain block ids).
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    private static final String MINEABLE_TAG = "data/minecraft/tags/block/mineable/pickaxe.json";
    private static Set<ResourceLocation> mineable;

    public PickaxeItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return mineable().contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }

    /** The tag's entries from every file of that name on the class path, read once. */
    private static synchronized Set<ResourceLocation> mineable() {
        if (mineable != null) return mineable;
        mineable = new HashSet<>();
        try {
            for (URL url : Collections.list(PickaxeItem.class.getClassLoader().getResources(MINEABLE_TAG))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        mineable.add(ResourceLocation.parse(value.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mineable;
    }
}
