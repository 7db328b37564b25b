// Stand-in for Minecraft's GameType (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level;

/**
 * Minecraft also has ADVENTURE.
 */
public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }
