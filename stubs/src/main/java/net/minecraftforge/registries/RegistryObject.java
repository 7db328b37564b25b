// Stand-in for Forge's RegistryObject (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** A mod entry by id; get() works once registration has run. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    T value;
    RegistryObject(ResourceLocation id) { this.id = id; }
    public ResourceLocation getId() { return id; }
    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
