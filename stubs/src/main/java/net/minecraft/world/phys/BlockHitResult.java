// Stand-in for Minecraft's BlockHitResult (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a player's click landed on a block: the face and the block position. */
public class BlockHitResult {
    private final Direction direction;
    private final BlockPos pos;
    /**
     * Drops location and inside, unlike Minecraft.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this.direction = direction; this.pos = pos; }
    public Direction m_82434_() { return direction; }
    public BlockPos m_82425_() { return pos; }
}
