// Stand-in for Forge's ModList (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The mods this run loads: the loader adds each mod it constructs; a run adds the optional mods whose stand-ins it puts on. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) loaded.add(modId); else loaded.remove(modId);
    }
}
