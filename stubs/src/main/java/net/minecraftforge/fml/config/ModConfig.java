// Stand-in for Forge's ModConfig (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * Forge also has CLIENT and SERVER config types.
     */
    public enum Type { COMMON }
}
