// Stand-in for Minecraft's Biomes (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    private Biomes() {}
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> f_48203_ = key("desert");
    public static final ResourceKey<Biome> f_48157_ = key("savanna");
    public static final ResourceKey<Biome> f_186761_ = key("snowy_plains");
    public static final ResourceKey<Biome> f_48206_ = key("taiga");

    private static ResourceKey<Biome> key(String id) { return ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("minecraft", id)); }
}
