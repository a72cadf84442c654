// Stand-in for Ponder's storyboard entry: playing it runs the storyboard on a fresh scene.
package net.createmod.ponder.foundation;

import net.createmod.ponder.api.scene.PonderScene;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;

public record PonderStoryBoardEntry(String namespace, String schematicPath, PonderStoryBoard storyBoard) {
    public PonderScene play() {
        PonderScene scene = new PonderScene();
        storyBoard.program(new SceneBuilder(scene), new SceneBuildingUtil());
        return scene;
    }
}
