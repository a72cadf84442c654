// Stand-in for Ponder's scene: the scene world a storyboard builds in, and its recorded steps.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.level.PonderLevel;

public class PonderScene {
    public final PonderLevel world = new PonderLevel();
    public final List<String> steps = new ArrayList<>();
    public String title = "";
    public int ticks;
    public boolean finished;

    public void record(String step) {
        steps.add(step);
    }
}
