// Stand-in for Minecraft's SimpleParticleType (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    public final String id;
    public SimpleParticleType(String id) { this.id = id; }
    @Override public String toString() { return id; }
}
