// Stand-in for Minecraft's DimensionDataStorage (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** One SavedData per name, loaded from folder/name.dat (gzipped NBT, under "data") on first use and written back by save(). */
public class DimensionDataStorage {
    private final File folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    public DimensionDataStorage(File folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            File f = new File(folder, name + ".dat");
            if (f.isFile()) {
                // A read failure throws here; Minecraft logs it and starts from fresh data
                // instead.
                try { d = load.apply(NbtIo.readCompressed(f).m_128469_("data")); }
                catch (IOException e) { throw new IllegalStateException("Could not read saved data " + f, e); }
            } else d = create.get();
            cache.put(name, d);
        }
        return (T) d;
    }
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> load, Supplier<T> create, String name) { return m_164861_(load, create, name); }

    /** Writes every changed entry. */
    public void save() {
        cache.forEach((name, d) -> {
            if (!d.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", d.m_7176_(new CompoundTag()));
            folder.mkdirs();
            try { NbtIo.writeCompressed(root, new File(folder, name + ".dat")); }
            catch (IOException e) { throw new IllegalStateException("Could not save data " + name, e); }
            d.m_77760_(false);
        });
    }
}
