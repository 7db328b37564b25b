// Stand-in for Minecraft's Stat (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
