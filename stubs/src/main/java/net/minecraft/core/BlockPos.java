// Stand-in for Minecraft's BlockPos (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/** A block position; packs into a long as 26 bits x, 26 bits z, 12 bits y. */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static long m_121882_(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    public static BlockPos m_122022_(long v) { return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38)); }
    public static BlockPos of(long v) { return m_122022_(v); }
    public static BlockPos m_274446_(Vec3 v) { return new BlockPos((int) Math.floor(v.x), (int) Math.floor(v.y), (int) Math.floor(v.z)); }
    public long m_121878_() { return m_121882_(x, y, z); }
    public long asLong() { return m_121878_(); }
    public BlockPos immutable() { return this; }
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.stepX * n, d.stepY * n, d.stepZ * n); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_7495_() { return m_6625_(1); }
}
