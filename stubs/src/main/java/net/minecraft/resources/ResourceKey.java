// Stand-in for Minecraft's ResourceKey (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A typed id: which registry, and which entry in it. */
public final class ResourceKey<T> {
    private final ResourceLocation registry, location;
    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { return new ResourceKey<>(registry.location, id); }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation id) { return new ResourceKey<>(new ResourceLocation("minecraft", "root"), id); }
    public ResourceLocation m_135782_() { return location; }
    public ResourceLocation location() { return location; }
    /**
     * Compares registry and location; the game interns its keys, so equal keys are the same
     * object.
     */
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
