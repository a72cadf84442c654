// Stand-in for Catnip's pointing directions of a Ponder hint.
package net.createmod.catnip.math;

public enum Pointing {
    UP, DOWN, LEFT, RIGHT
}
