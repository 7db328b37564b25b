// Stand-in for Forge's ServerAboutToStartEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) { super(server); }
}
