// Stand-in for Minecraft's BlockHitResult (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a player's click landed on a block: the point, the face and the block position. */
public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos pos;
    private final boolean inside;
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this.location = location; this.direction = direction; this.pos = pos; this.inside = inside; }
    public Vec3 m_82450_() { return location; }
    public Direction m_82434_() { return direction; }
    public BlockPos m_82425_() { return pos; }
    public boolean m_82436_() { return inside; }
}
