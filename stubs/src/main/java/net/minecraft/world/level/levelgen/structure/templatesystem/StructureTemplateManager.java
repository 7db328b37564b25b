// Stand-in for Minecraft's StructureTemplateManager (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** Templates read once from data/<namespace>/structures/<path>.nbt on the classpath. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> cache = new HashMap<>();

    public StructureTemplate m_230359_(ResourceLocation id) {
        return cache.computeIfAbsent(id, k -> {
            StructureTemplate t = new StructureTemplate();
            try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream("data/" + k.m_135827_() + "/structures/" + k.m_135815_() + ".nbt")) {
                if (in != null) t.m_74638_(NbtIo.readCompressed(in));
            } catch (IOException e) { throw new IllegalStateException("Could not read structure " + k, e); }
            return t;
        });
    }
}
