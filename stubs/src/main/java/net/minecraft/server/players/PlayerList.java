// Stand-in for Minecraft's PlayerList (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The online players. login/logout are how a host brings players in and out (their data is kept in the world folder). */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();
    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    public ServerPlayer getPlayer(UUID id) { return m_11259_(id); }
    public ServerPlayer m_11255_(String name) { for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p; return null; }
    public ServerStatsCounter stats(UUID id) { return stats.computeIfAbsent(id, k -> new ServerStatsCounter()); }
    /**
     * Ignores overlay; the game shows an overlay message above the hotbar instead of in chat.
     */
    public void m_240416_(Component message, boolean overlay) { for (ServerPlayer p : players) p.m_213846_(message); }

    /** Joins a player (restoring their saved data), places them in their level and posts PlayerLoggedInEvent. */
    public ServerPlayer login(String name, UUID id, int opLevel) {
        GameProfile profile = new GameProfile(id, name);
        server.m_129927_().m_11061_(profile);
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), profile, opLevel);
        CompoundTag saved = server.loadPlayerData(id);
        if (saved != null) {
            p.m_20258_(saved);
            ServerLevel l = server.m_129880_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.DIMENSION, new ResourceLocation(saved.m_128461_("Dimension"))));
            if (l != null) p.setLevel(l);
        }
        players.add(p);
        p.m_9236_().m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** Saves the player's data and takes them out of the world. */
    public void logout(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.m_6915_();
        server.savePlayerData(p);
        p.m_9236_().removeEntity(p);
        players.remove(p);
    }

    /**
     * Replaces a player after death with a new one at their respawn point or the world spawn, and posts
     * PlayerEvent.Clone(new, old, true).
     */
    public ServerPlayer m_11236_(ServerPlayer old) {
        ServerLevel level = server.m_129880_(old.m_8963_());
        if (level == null || old.m_8961_() == null) level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, old.m_36316_(), old.permissionLevel());
        p.m_143403_(old.gameMode());
        if (old.m_8961_() != null && level.m_46472_().equals(old.m_8963_())) {
            p.m_9158_(old.m_8963_(), old.m_8961_(), 0, false, false);
            p.m_7678_(old.m_8961_().getX() + 0.5, old.m_8961_().getY() + 0.1, old.m_8961_().getZ() + 0.5, 0, 0);
        }
        old.m_9236_().removeEntity(old);
        players.set(players.indexOf(old), p);
        level.m_7967_(p);
        // Always posts Clone as a death; the game's respawn takes a flag that can make it false.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, true));
        return p;
    }

    public void saveAll() { for (ServerPlayer p : players) server.savePlayerData(p); }
}
