// Stand-in for Forge's IEventBus (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

/** Create one with new net.minecraftforge.eventbus.EventBus(). */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Listens for the event type taken by the lambda or method reference (read from the compiled lambda). */
    <T extends Event> void addListener(Listener<T> consumer);

    <T extends Event> void addListener(Class<T> type, Consumer<T> consumer);

    /** Calls every listener whose event type matches, in registration order (cancelled events skip the rest); returns whether it was cancelled. */
    boolean post(Event event);

    /** Lambdas and method references passed to addListener compile to this serializable form, so the bus can learn their event type. */
    interface Listener<T> extends Consumer<T>, Serializable {}
}
