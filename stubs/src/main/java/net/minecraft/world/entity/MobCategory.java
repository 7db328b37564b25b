// Stand-in for Minecraft's MobCategory (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

/**
 * Only three of the game's categories.
 */
public enum MobCategory { MONSTER, CREATURE, MISC }
