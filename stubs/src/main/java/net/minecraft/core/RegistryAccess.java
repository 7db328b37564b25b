// Stand-in for Minecraft's RegistryAccess (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> r = BuiltInRegistries.byKey(key);
        if (r == null) throw new IllegalStateException("Missing registry " + key.m_135782_());
        return (HolderGetter<T>) r;
    }
}
