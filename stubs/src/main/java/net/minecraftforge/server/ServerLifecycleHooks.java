// Stand-in for Forge's ServerLifecycleHooks (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private ServerLifecycleHooks() {}
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }
    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
    public static void handleServerStopped(MinecraftServer server) { if (currentServer == server) currentServer = null; }
}
