// Stand-in for Forge's NetworkEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Where a received packet came from; the host runs on one game thread, so queued work runs at once. */
    public static class Context {
        private final ServerPlayer sender;
        public Context(ServerPlayer sender) { this.sender = sender; }
        public ServerPlayer getSender() { return sender; }
        public CompletableFuture<Void> enqueueWork(Runnable work) { work.run(); return CompletableFuture.completedFuture(null); }
        /**
         * Ignored in this stub; Forge records it.
         */
        public void setPacketHandled(boolean v) {}
    }
}
