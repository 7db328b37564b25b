// Stand-in for Minecraft's Biome (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.biome;

public class Biome {}
