// Stand-in for Minecraft's Tag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

/** One NBT value; ids follow the NBT file format (1 byte .. 12 long array). */
public interface Tag {
    /** getId */
    byte m_7060_();
    /** copy */
    Tag m_6426_();
    /** getAsString */
    String m_7916_();
}
