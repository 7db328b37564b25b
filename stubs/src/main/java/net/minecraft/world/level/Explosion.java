// Stand-in for Minecraft's Explosion (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

/** An explosion's affected blocks (Level.explode fills and then removes them). */
public class Explosion {
    private final List<BlockPos> toBlow = new ArrayList<>();
    public List<BlockPos> m_46081_() { return toBlow; }
}
