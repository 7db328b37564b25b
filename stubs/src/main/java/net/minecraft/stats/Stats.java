// Stand-in for Minecraft's Stats (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    private Stats() {}
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    public static final ResourceLocation f_12935_ = new ResourceLocation("minecraft", "deaths");
}
