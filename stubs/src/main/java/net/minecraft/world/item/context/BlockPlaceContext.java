// Stand-in for Minecraft's BlockPlaceContext (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Placement of a block: at the clicked block when it can be replaced, else beside the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;
    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.hitResult());
        BlockPos clicked = ctx.m_8083_();
        placePos = m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(ctx.m_43719_());
    }
    @Override public BlockPos m_8083_() { return placePos; }
}
