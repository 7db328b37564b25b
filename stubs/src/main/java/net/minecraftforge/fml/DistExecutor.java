// Stand-in for Forge's DistExecutor (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {}

    /** Runs for CLIENT only: a stand-in run is a local client with its integrated server. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == Dist.CLIENT) toRun.get().run();
    }
}
