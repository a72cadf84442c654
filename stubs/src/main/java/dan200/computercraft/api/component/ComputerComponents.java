// Stand-in for CC: Tweaked's built-in components: the turtle or pocket a computer runs in.
package dan200.computercraft.api.component;

import dan200.computercraft.api.pocket.IPocketAccess;
import dan200.computercraft.api.turtle.ITurtleAccess;

public final class ComputerComponents {
    public static final ComputerComponent<ITurtleAccess> TURTLE = ComputerComponent.create("computercraft", "turtle");
    public static final ComputerComponent<IPocketAccess> POCKET = ComputerComponent.create("computercraft", "pocket");

    private ComputerComponents() {
    }
}
