// Stand-in for Minecraft's Heightmap (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Only one of Minecraft's several heightmap types.
     */
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
