// Stand-in for Minecraft's FluidState (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.material;

/** The flat world holds no fluids, so every position reads the empty fluid. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public boolean m_76178_() { return this == EMPTY; }
}
