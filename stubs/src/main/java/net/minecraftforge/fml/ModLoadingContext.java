// Stand-in for Forge's ModLoadingContext (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveModId(String modId) { activeModId = modId; }

    /** Loads the spec from config/<modid>-<type>.toml now, writing defaults when the file is missing. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        java.nio.file.Path file = FMLPaths.CONFIGDIR.get().resolve(activeModId + "-" + type.name().toLowerCase() + ".toml");
        spec.load(file);
        org.slf4j.LoggerFactory.getLogger(ModLoadingContext.class).info("Registered {} config of {} from {}: {}", type, activeModId, file, spec);
    }
}
