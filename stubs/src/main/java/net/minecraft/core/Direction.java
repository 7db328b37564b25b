// Stand-in for Minecraft's Direction (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    public final int stepX, stepY, stepZ;
    Direction(int x, int y, int z) { stepX = x; stepY = y; stepZ = z; }

    public Direction m_122424_() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }
    /** Clockwise seen from above. */
    public Direction m_122427_() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> this; }; }
    public Direction m_122428_() { return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH; default -> this; }; }
    /** Horizontal facing for a yaw in degrees: 0 south, 90 west, 180 north, 270 east. */
    public static Direction m_122364_(double yRot) { return new Direction[]{SOUTH, WEST, NORTH, EAST}[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
    @Override public String m_7912_() { return name().toLowerCase(); }
}
