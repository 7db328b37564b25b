// Stand-in for Forge's Event (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.eventbus.api;

/** Base of every posted event; only events whose class (or a superclass) is @Cancelable can be cancelled. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(Cancelable.class)) return true;
        return false;
    }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        canceled = cancel;
    }
}
