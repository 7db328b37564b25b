// Stand-in for Minecraft's PushReaction (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.material;

/**
 * Only two of Minecraft's five reactions.
 */
public enum PushReaction { NORMAL, BLOCK }
