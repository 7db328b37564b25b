// Stand-in for Forge's event bus (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.eventbus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Entry(Class<?> type, Consumer<Event> handler) {}

    /**
     * Listeners run strictly in the order they were added. Forge's bus first orders them by the
     * priority given in SubscribeEvent or addListener, and only then by registration.
     */
    private final List<Entry> listeners = new CopyOnWriteArrayList<>();

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Method[] ms = c.getDeclaredMethods();
            Arrays.sort(ms, Comparator.comparing(Method::getName));
            for (Method m : ms) if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == statics) found.add(m);
        }
        for (Method m : found) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            m.setAccessible(true);
            Object self = statics ? null : target;
            listeners.add(new Entry(m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException x) {
                    if (x.getCause() instanceof RuntimeException r) throw r;
                    if (x.getCause() instanceof Error r) throw r;
                    throw new IllegalStateException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            }));
        }
    }

    @Override public <T extends Event> void addListener(Listener<T> consumer) { addListener(typeOf(consumer), consumer); }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> consumer) {
        listeners.add(new Entry(type, (Consumer<Event>) consumer));
    }

    @Override public boolean post(Event event) {
        for (Entry l : listeners) {
            // Once a listener cancels the event, no later listener sees it. In Forge, a listener
            // that asks to receive cancelled events is still called.
            if (event.isCanceled()) break;
            if (l.type.isInstance(event)) l.handler.accept(event);
        }
        return event.isCanceled();
    }

    /** The event type a listener takes, from the serializable lambda's signature. */
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> typeOf(Consumer<?> consumer) {
        try {
            Method w = consumer.getClass().getDeclaredMethod("writeReplace");
            w.setAccessible(true);
            String sig = ((SerializedLambda) w.invoke(consumer)).getInstantiatedMethodType();
            return (Class<T>) Class.forName(sig.substring(2, sig.indexOf(';')).replace('/', '.'), false, consumer.getClass().getClassLoader());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + consumer + "; use addListener(Class, Consumer)", e);
        }
    }
}
