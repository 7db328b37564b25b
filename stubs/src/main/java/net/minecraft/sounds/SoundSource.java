// Stand-in for Minecraft's SoundSource (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.sounds;

/**
 * Only three of the game's sound categories.
 */
public enum SoundSource { MUSIC, HOSTILE, PLAYERS }
