// Stand-in for Forge's ServerLifecycleEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's getServer.
 */
public class ServerLifecycleEvent extends Event {
}
