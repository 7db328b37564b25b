// Stand-in for Minecraft's BlockItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** An item that places its block. */
public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; Block.BY_BLOCK.put(block, this); }
    @Override public String m_5524_() { return block.m_7705_(); }

    /**
     * Places the block where the context says: getStateForPlacement (null refuses), set the block, setPlacedBy, then
     * BlockEvent.EntityPlaceEvent; cancelling that event puts back every block the placement changed.
     */
    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        BlockPlaceContext c = new BlockPlaceContext(ctx);
        Level level = c.m_43725_();
        BlockPos pos = c.m_8083_();
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        // Unlike Minecraft, no survival or entity-collision check runs before placing, and no
        // place sound plays.
        BlockState state = block.m_5573_(c);
        if (state == null) return InteractionResult.FAIL;
        Player player = c.m_43723_();
        ItemStack stack = c.m_43722_();
        Map<BlockPos, BlockState> changed = new LinkedHashMap<>();
        level.captured = changed;
        try {
            if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
            block.m_6402_(level, pos, state, player, stack);
        } finally { level.captured = null; }
        if (!level.f_46443_ && MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            List<Map.Entry<BlockPos, BlockState>> undo = new ArrayList<>(changed.entrySet());
            for (int i = undo.size() - 1; i >= 0; i--) level.m_7731_(undo.get(i).getKey(), undo.get(i).getValue(), 3);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
