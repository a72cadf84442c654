// Stand-in for Ponder's outline colours.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, BLACK, RED, GREEN, BLUE, INPUT, OUTPUT
}
