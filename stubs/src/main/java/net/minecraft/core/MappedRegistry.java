// Stand-in for Minecraft's MappedRegistry (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** One registry, seen both as Minecraft's Registry and as Forge's IForgeRegistry. Entries keep registration order. */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String defaultId) {
        this.key = key;
        this.defaultId = defaultId == null ? null : new ResourceLocation(defaultId);
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /**
     * An unknown or null id gives the entry at defaultId when one is set, as Minecraft's
     * DefaultedMappedRegistry does; Minecraft's plain MappedRegistry gives null instead.
     */
    public T m_7745_(ResourceLocation id) { BuiltInRegistries.bootstrap(); T v = id == null ? null : byId.get(id); return v != null ? v : defaultId == null ? null : byId.get(defaultId); }
    public ResourceLocation m_7981_(T value) { BuiltInRegistries.bootstrap(); ResourceLocation id = byValue.get(value); return id != null ? id : defaultId; }
    public boolean m_7804_(ResourceLocation id) { BuiltInRegistries.bootstrap(); return byId.containsKey(id); }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public Iterator<T> iterator() { BuiltInRegistries.bootstrap(); return Collections.unmodifiableCollection(byId.values()).iterator(); }

    public T getValue(ResourceLocation id) { return m_7745_(id); }
    public ResourceLocation getKey(T value) { return m_7981_(value); }
    public boolean containsKey(ResourceLocation id) { return m_7804_(id); }
    public ResourceKey<? extends Registry<T>> getRegistryKey() { return key; }
}
