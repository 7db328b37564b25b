// Stand-in for Minecraft's LocalPlayer (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

// The client-side copy of the local player (same profile as its server player).
public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, BlockPos.f_121853_, 0F, profile);
        f_108617_ = connection;
    }

    // Closing the open menu also tells the server which container was closed.
    @Override public void m_6915_() {
        // Only closing a non-inventory menu is reported here; Minecraft's LocalPlayer reports
        // every close.
        if (f_36096_ != f_36095_) f_108617_.containerClosedSink.accept(f_36096_.f_38840_);
        super.m_6915_();
    }
}
