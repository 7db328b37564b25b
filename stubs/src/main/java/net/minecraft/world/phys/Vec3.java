// Stand-in for Minecraft's Vec3 (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double x, y, z;
    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
