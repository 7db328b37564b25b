// Stand-in for Minecraft's MapColor (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor(29, 0x8932B8);
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748);
    public final int id, col;
    public MapColor(int id, int col) { this.id = id; this.col = col; }
}
