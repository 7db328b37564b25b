// Stand-in for Forge's MinecraftForge (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: world, player, tick, command and server events. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
