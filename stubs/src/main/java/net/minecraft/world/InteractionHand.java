// Stand-in for Minecraft's InteractionHand (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
