// Stand-in for Minecraft's Block (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    /** The item that places each block (filled by BlockItem). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create();
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** Box in pixels (0..16), as a shape in block units. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return new VoxelShape(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)); }

    /** The state a BlockItem places; null refuses the placement. */
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    /** Called after a BlockItem placed this block. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    /** How a piston treats the block (Forge's hook; the mod's protection block overrides it). */
    public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.NORMAL; }
    @Override public Item m_5456_() { return BY_BLOCK.getOrDefault(this, Items.AIR); }
    public String m_7705_() { var id = BuiltInRegistries.BLOCK.m_7981_(this); return "block." + id.m_135827_() + "." + id.m_135815_(); }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.m_7981_(this) + "}"; }
}
