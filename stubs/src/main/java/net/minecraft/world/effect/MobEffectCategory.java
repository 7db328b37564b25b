// Stand-in for Minecraft's MobEffectCategory (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
