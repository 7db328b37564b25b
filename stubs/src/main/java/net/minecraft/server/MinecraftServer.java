// Stand-in for Minecraft's MinecraftServer (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The game server over a game folder: the world lives in gameDir/world (level.dat with seed and times, data/ for saved
 * data, playerdata/ per player). Host entry points: the constructor, start(), tick(), getPlayerList().login(...),
 * getCommands().m_230957_(player.m_20203_(), line), save() and stop().
 */
public class MinecraftServer {
    private final File worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final GameProfileCache profileCache;
    private Commands commands;
    private int tickCount;

    /** Opens (or creates, with the given seed) the world in gameDir/world and makes this the current server. */
    public MinecraftServer(Path gameDir, long seed) {
        worldDir = gameDir.toAbsolutePath().resolve("world").toFile();
        profileCache = new GameProfileCache(gameDir.toAbsolutePath().resolve("usercache.json"));
        CompoundTag data = new CompoundTag();
        File levelDat = new File(worldDir, "level.dat");
        if (levelDat.isFile()) {
            try { data = NbtIo.readCompressed(levelDat).m_128469_("Data"); }
            catch (IOException e) { throw new IllegalStateException("Could not read " + levelDat, e); }
            seed = data.m_128454_("Seed");
        }
        ServerLevel overworld = new ServerLevel(this, Level.f_46428_, seed, new File(worldDir, "data"));
        overworld.setGameTime(data.m_128454_("Time"));
        overworld.m_8615_(data.m_128454_("DayTime"));
        // Only the overworld is ever added; the game also loads the nether and the end.
        levels.put(Level.f_46428_, overworld);
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    /** Posts ServerAboutToStartEvent, then builds the command dispatcher (which posts RegisterCommandsEvent). */
    public void start() {
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        commands = new Commands();
    }

    /** One server tick: ServerTickEvent START, every level (and its entities and players), ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel l : levels.values()) l.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes level.dat, every changed saved data, the players and the profile cache. */
    public void save() {
        ServerLevel o = m_129783_();
        CompoundTag data = new CompoundTag();
        data.m_128356_("Seed", o.m_7328_());
        data.m_128356_("Time", o.m_46467_());
        data.m_128356_("DayTime", o.m_46468_());
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        worldDir.mkdirs();
        try { NbtIo.writeCompressed(root, new File(worldDir, "level.dat")); }
        catch (IOException e) { throw new IllegalStateException("Could not write level.dat", e); }
        for (ServerLevel l : levels.values()) l.m_8895_().save();
        playerList.saveAll();
        profileCache.save();
    }

    /** Saves and stops being the current server. */
    public void stop() {
        save();
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel overworld() { return m_129783_(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public PlayerList getPlayerList() { return playerList; }
    public int m_129921_() { return tickCount; }
    public ServerScoreboard m_129896_() { return scoreboard; }
    public GameProfileCache m_129927_() { return profileCache; }
    /**
     * Null until start() has run; the game's server has its commands from construction.
     */
    public Commands m_129892_() { return commands; }

    public CompoundTag loadPlayerData(UUID id) {
        File f = new File(worldDir, "playerdata/" + id + ".dat");
        if (!f.isFile()) return null;
        try { return NbtIo.readCompressed(f); }
        catch (IOException e) { throw new IllegalStateException("Could not read " + f, e); }
    }

    public void savePlayerData(ServerPlayer p) {
        File dir = new File(worldDir, "playerdata");
        dir.mkdirs();
        try { NbtIo.writeCompressed(p.m_20240_(new CompoundTag()), new File(dir, p.m_20148_() + ".dat")); }
        catch (IOException e) { throw new IllegalStateException("Could not save player " + p.m_6302_(), e); }
    }
}
