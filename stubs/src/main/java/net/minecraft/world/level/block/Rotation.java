// Stand-in for Minecraft's Rotation (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** The direction turned by this rotation around the vertical axis; up and down stay. */
    public Direction m_55954_(Direction d) {
        if (d.stepY != 0) return d;
        return switch (this) { case NONE -> d; case CLOCKWISE_90 -> d.m_122427_(); case CLOCKWISE_180 -> d.m_122424_(); case COUNTERCLOCKWISE_90 -> d.m_122428_(); };
    }
}
