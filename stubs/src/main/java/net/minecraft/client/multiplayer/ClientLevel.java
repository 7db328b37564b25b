// Stand-in for Minecraft's ClientLevel (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

// The client's own copy of a dimension (client side: block changes run no block callbacks).
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }
}
