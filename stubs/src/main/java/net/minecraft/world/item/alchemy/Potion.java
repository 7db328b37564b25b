// Stand-in for Minecraft's Potion (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.alchemy;

/** A registered potion; a stack names it by id in its tag (PotionUtils). */
public class Potion {}
