// Stand-in for CC: Tweaked's computer families.
package dan200.computercraft.shared.computer.core;

public enum ComputerFamily {
    NORMAL, ADVANCED, COMMAND
}
