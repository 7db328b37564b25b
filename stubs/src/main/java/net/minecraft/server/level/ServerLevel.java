// Stand-in for Minecraft's ServerLevel (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The server's level: the flat world plus time, seed, saved data (in dataFolder) and the structures a run marks.
 * There are no generated structures: markStructure / markVillage put one at a position.
 */
public class ServerLevel extends Level {
    /** How far (in blocks, horizontally) a marked village reaches for isVillage. */
    public static final int VILLAGE_RADIUS = 64;
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage;
    private final StructureTemplateManager structures = new StructureTemplateManager();
    private final List<Marked> marked = new ArrayList<>();

    private record Marked(TagKey<Structure> tag, BlockPos pos) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, File dataFolder) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
        dataStorage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer m_7654_() { return server; }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public StructureTemplateManager m_215082_() { return structures; }
    public long m_7328_() { return seed; }
    public void m_8615_(long time) { dayTime = time; }
    public void setGameTime(long time) { gameTime = time; }
    public BlockPos m_220360_() { return new BlockPos(0, GROUND_TOP + 1, 0); }
    /** Every entity of the level, as a live view: an entity added or removed shows at once. */
    public List<Entity> m_8583_() { return java.util.Collections.unmodifiableList(entities); }

    public void markStructure(TagKey<Structure> tag, BlockPos pos) { marked.add(new Marked(tag, pos.immutable())); }
    public void markVillage(BlockPos pos) { markStructure(StructureTags.f_215889_, pos); }

    /** The nearest marked structure with the tag within radius chunks (horizontally), or null. */
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        // Ignores skipKnown and looks only at marked positions; the game searches generated
        // structures.
        BlockPos best = null;
        long bestD = (long) radius * 16 * radius * 16;
        for (Marked m : marked) {
            if (!m.tag.equals(tag)) continue;
            long dx = m.pos.getX() - from.getX(), dz = m.pos.getZ() - from.getZ();
            if (dx * dx + dz * dz <= bestD) { bestD = dx * dx + dz * dz; best = m.pos; }
        }
        return best;
    }

    public boolean m_8802_(BlockPos pos) { BlockPos v = m_215011_(StructureTags.f_215889_, pos, VILLAGE_RADIUS / 16, false); return v != null; }

    /**
     * Always 0 and sends nothing; the game returns how many players the particles went to.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    /**
     * Does nothing; the game sends the event to players tracking the entity.
     */
    public void m_7605_(Entity entity, byte event) {}

    /** One tick: times advance, then every entity (players too) ticks; LevelTickEvent START and END around it. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
