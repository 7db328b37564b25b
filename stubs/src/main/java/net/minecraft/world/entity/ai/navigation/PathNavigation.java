// Stand-in for Minecraft's PathNavigation (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** No pathfinding: records the last target a mob was sent toward. */
public class PathNavigation {
    protected final Mob mob;
    public Entity targetEntity;
    public double speed;
    public PathNavigation(Mob mob) { this.mob = mob; }
    /**
     * Always true here; the game can fail to find a path.
     */
    public boolean m_5624_(Entity target, double speed) { this.targetEntity = target; this.speed = speed; return true; }
}
