// Stand-in for Forge's NetworkRegistry (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}
    /** Server and local client run the same code, so the channel is refused unless both sides accept its own version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String v = version.get();
        // Forge does not test these predicates on creation.
        if (!clientAccepts.test(v) || !serverAccepts.test(v)) throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + v);
        return new SimpleChannel(name);
    }
}
