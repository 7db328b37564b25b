// Stand-in for Minecraft's Explosion (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 position;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();
    public Explosion(Level level, Entity source, double x, double y, double z, float radius) { this.level = level; this.source = source; position = new Vec3(x, y, z); this.radius = radius; }
    public List<BlockPos> m_46081_() { return toBlow; }
    public Entity m_253049_() { return source; }
    public Vec3 getPosition() { return position; }
    public float radius() { return radius; }
}
