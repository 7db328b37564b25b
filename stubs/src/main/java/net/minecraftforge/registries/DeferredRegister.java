// Stand-in for Forge's DeferredRegister (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Entries of one mod namespace for one registry, added when that registry's RegisterEvent fires on the mod bus. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String namespace;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean hooked;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String namespace) { this.key = key; this.namespace = namespace; }
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String namespace) { return new DeferredRegister<>(registry.getRegistryKey(), namespace); }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }

    /**
     * Unlike Forge, which throws on a duplicate name or on a call after RegisterEvent has fired,
     * this stub keeps both entries without any check.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(namespace, name));
        entries.put(ro, supplier);
        return ro;
    }

    public void register(IEventBus bus) {
        if (hooked) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        hooked = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(key)) return;
        MappedRegistry<T> registry = (MappedRegistry<T>) event.getRegistry();
        entries.forEach((ro, supplier) -> {
            T value = supplier.get();
            registry.register(ro.getId(), value);
            ((RegistryObject<T>) ro).value = value;
        });
    }
}
