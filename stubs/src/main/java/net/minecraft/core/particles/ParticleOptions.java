// Stand-in for Minecraft's ParticleOptions (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core.particles;

public interface ParticleOptions {}
