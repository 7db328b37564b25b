/*
 * Block that keeps GuildProtectionData in step with its own presence in server levels. When it
 * appears, its position is registered; when a different block replaces it, that position is
 * removed. Pistons cannot push it.
 */
package com.melvenix.block;

import com.melvenix.protection.GuildProtectionData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public final class GuildProtectionBlock extends Block {
    public GuildProtectionBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        super.m_6807_(state, level, pos, old, moving);
        // The old-state check skips re-registering when only this block's own state changes.
        if (level instanceof ServerLevel server && !old.m_60713_(this)) GuildProtectionData.get(server.m_7654_()).registerPlaced(server, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Only a replacement by a different block removes the entry; the call runs before super.
        if (level instanceof ServerLevel server && !replacement.m_60713_(this)) GuildProtectionData.get(server.m_7654_()).remove(server, pos);
        super.m_6810_(state, level, pos, replacement, moving);
    }

    /**
     * Returning BLOCK stops pistons from moving it.
     */
    public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.BLOCK; }
}
