// Stand-in for Forge's FMLJavaModLoadingContext (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus modBus;

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modBus; }

    /** Host side: call before constructing a @Mod class; makes modId the active mod (for configs), modBus its bus, and marks it loaded. */
    public static void begin(String modId, IEventBus modBus) {
        INSTANCE.modBus = modBus;
        ModLoadingContext.get().setActiveModId(modId);
        ModList.get().setLoaded(modId, true);
    }
}
