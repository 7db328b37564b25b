// Stand-in for Forge's ServerAboutToStartEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.server;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
}
