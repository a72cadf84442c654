// Stand-in for Ponder's index: plugins and the storyboards they registered, by item id.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<PonderStoryBoardEntry>> STORY_BOARDS = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        // Scenes register as soon as the plugin is added here, unlike Ponder, which registers
        // every plugin's scenes later, when its index loads.
        plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), STORY_BOARDS));
    }

    public static List<PonderPlugin> getPlugins() {
        return PLUGINS;
    }

    public static List<PonderStoryBoardEntry> getStoryBoards(ResourceLocation item) {
        return STORY_BOARDS.getOrDefault(item, List.of());
    }
}
