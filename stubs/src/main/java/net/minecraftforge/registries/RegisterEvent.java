// Stand-in for Forge's RegisterEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/** Mod-bus event, once per registry: DeferredRegisters add their entries to it. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }
    public MappedRegistry<?> getRegistry() { return (MappedRegistry<?>) BuiltInRegistries.byKey(key); }

    /** Fires registration on a mod bus: blocks first, then items, then every other registry. */
    public static void postAll(IEventBus modBus) {
        BuiltInRegistries.bootstrap();
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.f_256747_, Registries.ITEM));
        for (Registry<?> r : BuiltInRegistries.all()) if (!order.contains(r.key())) order.add(r.key());
        for (ResourceKey<? extends Registry<?>> k : order) modBus.post(new RegisterEvent(k));
    }
}
