// Stand-in for Forge's IForgeRegistry (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Forge's view of a registry; the same object as the matching BuiltInRegistries entry. */
public interface IForgeRegistry<V> extends Iterable<V> {
    /** The entry, or the registry's default (e.g. air, pig) when absent; null if it has none. */
    V getValue(ResourceLocation id);
    ResourceLocation getKey(V value);
    boolean containsKey(ResourceLocation id);
    ResourceKey<? extends Registry<V>> getRegistryKey();
}
