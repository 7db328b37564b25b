// Stand-in for Forge's NetworkDirection (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
