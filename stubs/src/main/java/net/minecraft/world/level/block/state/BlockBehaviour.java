// Stand-in for Minecraft's BlockBehaviour (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does: the hooks the level and the player-input helpers call. */
public abstract class BlockBehaviour {
    public final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** Right click on the block; PASS lets the held item act. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    /** Called after the state at pos became this one (old is what was there). */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {}
    /** Called after this state at pos was replaced by another. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {}
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return new VoxelShape(new AABB(0, 0, 0, 1, 1, 1)); }

    public static class Properties {
        public MapColor mapColor;
        public float destroyTime, explosionResistance;
        public boolean occludes = true, replaceable;
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60913_(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; this.explosionResistance = explosionResistance; return this; }
        public Properties m_60955_() { occludes = false; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
    }
}
