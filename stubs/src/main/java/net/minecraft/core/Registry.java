// Stand-in for Minecraft's Registry (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends HolderGetter<T>, Iterable<T> {
    ResourceLocation m_7981_(T value);
    boolean m_7804_(ResourceLocation id);
    ResourceKey<? extends Registry<T>> key();
}
