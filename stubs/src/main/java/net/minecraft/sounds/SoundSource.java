// Stand-in for Minecraft's SoundSource (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
