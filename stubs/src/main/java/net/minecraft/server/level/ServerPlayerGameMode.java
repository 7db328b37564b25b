// Stand-in for Minecraft's ServerPlayerGameMode (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** A player's block breaking on the server. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Breaks a block as the player (not air, nor an unbreakable one outside creative): BreakEvent (cancelling keeps it), then removal, dropping its item unless creative. */
    public boolean m_9280_(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || !player.m_7500_() && state.m_60800_(level, pos) < 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        return level.m_46953_(pos, !player.m_7500_(), player);
    }
}
