// Stand-in for Minecraft's MultiPlayerGameMode (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.multiplayer;

// Present while the client is in a world.
public class MultiPlayerGameMode {
}
