// Stand-in for Minecraft's VoxelShape (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block's outline as one box in block units (0..1). */
public class VoxelShape {
    /**
     * One box only, unlike Minecraft's shapes.
     */
    public final AABB box;
    public VoxelShape(AABB box) { this.box = box; }
}
