// Stand-in for Minecraft's Structure (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.levelgen.structure;

/** A generated structure kind; the flat world has them only where a run marks them (ServerLevel.markStructure). */
public abstract class Structure {}
