// Stand-in for Minecraft's StringRepresentable (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.util;

/** A value with a stable lowercase name, as used in block state properties. */
public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
