// Stand-in for Ponder's scene registration: storyboards added for items, by id.
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.foundation.PonderStoryBoardEntry;

public class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final Map<T, List<PonderStoryBoardEntry>> storyBoards;

    public PonderSceneRegistrationHelper(String namespace, Map<T, List<PonderStoryBoardEntry>> storyBoards) {
        this.namespace = namespace;
        this.storyBoards = storyBoards;
    }

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) {
        return forComponents(List.of(components));
    }

    public MultiSceneBuilder forComponents(Iterable<? extends T> components) {
        List<T> list = new ArrayList<>();
        components.forEach(list::add);
        return new MultiSceneBuilder(list);
    }

    public class MultiSceneBuilder {
        private final List<T> components;

        MultiSceneBuilder(List<T> components) {
            this.components = components;
        }

        public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
            for (T component : components) {
                storyBoards.computeIfAbsent(component, key -> new ArrayList<>()).add(new PonderStoryBoardEntry(namespace, schematicPath, storyBoard));
            }
            return this;
        }
    }
}
