// Stand-in for Minecraft's map colours (no map is drawn here).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor COLOR_ORANGE = new MapColor();
    public static final MapColor COLOR_CYAN = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor DIAMOND = new MapColor();

    private MapColor() {
    }
}
