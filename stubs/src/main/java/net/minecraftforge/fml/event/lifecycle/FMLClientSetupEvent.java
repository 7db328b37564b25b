// Stand-in for Forge's FMLClientSetupEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** Runs the work at once, on the loading thread. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Forge queues it for the main thread instead.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
