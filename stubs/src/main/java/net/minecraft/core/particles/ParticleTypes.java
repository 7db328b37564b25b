// Stand-in for Minecraft's ParticleTypes (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("minecraft:totem_of_undying");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("minecraft:soul_fire_flame");
}
