// Stand-in for Minecraft's CollisionContext (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
