// Stand-in for Minecraft's ServerPlayer (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * A player on the server, with an op level (permission level 0-4) and a game mode. Messages sent to it are printed as
 * "[to NAME] text" and kept in messages; sounds played to it are kept in sounds, boss bars shown to it in bossBars.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_, server;
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private int containerCounter;
    public final List<String> messages = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final java.util.Set<ServerBossEvent> bossBars = new java.util.LinkedHashSet<>();
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int opLevel) {
        super(level, level.m_220360_(), 0, profile);
        f_8924_ = server;
        this.server = server;
        permissionLevel = opLevel;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * Prints and stores the text, where the game sends it to the player's client.
     */
    public void m_213846_(Component message) {
        String text = message.getString();
        System.out.println("[to " + m_6302_() + "] " + text);
        messages.add(text);
    }
    public void sendSystemMessage(Component message) { m_213846_(message); }
    /**
     * Only records the sound; the game sends it to the player's client.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    public int permissionLevel() { return permissionLevel; }
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(server, this, m_284548_(), m_20182_(), permissionLevel, m_6302_()); }

    public GameType gameMode() { return gameMode; }
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        boolean creative = mode == GameType.CREATIVE;
        m_150110_().f_35937_ = creative;
        m_150110_().f_35934_ = creative || mode == GameType.SPECTATOR;
        m_150110_().f_35936_ = creative || mode == GameType.SPECTATOR;
        return true;
    }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** The player's statistics, kept by the player list under the UUID so they outlive a respawn or relog. */
    public ServerStatsCounter m_8951_() { return server.getPlayerList().stats(m_20148_()); }
    @Override public void m_36220_(ResourceLocation stat) { m_8951_().increment(Stats.f_12988_.m_12902_(stat), 1); }

    public BlockPos m_8961_() { return respawnPosition; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    /**
     * Ignores angle, forced and sendMessage; the game keeps angle and forced and can send a
     * message.
     */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) { respawnDimension = dimension; respawnPosition = pos; }

    /** Moves the player, into another level when needed. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) { m_9236_().removeEntity(this); level.m_7967_(this); }
        m_7678_(x, y, z, yRot, xRot);
    }

    public int m_9217_() { containerCounter = containerCounter % 100 + 1; return containerCounter; }
    @Override public void m_6915_() { f_36096_.m_6877_(this); super.m_6915_(); }

    /** Ticks as a player, then keeps the open menu in step (closing it when no longer valid). */
    @Override public void m_8119_() {
        super.m_8119_();
        if (!f_36096_.m_6875_(this)) m_6915_();
        else f_36096_.m_38946_();
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("GameMode", gameMode.name());
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        if (respawnPosition != null) { tag.m_128356_("SpawnPos", respawnPosition.m_121878_()); tag.m_128359_("SpawnDimension", respawnDimension.m_135782_().toString()); }
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("GameMode")) m_143403_(GameType.valueOf(tag.m_128461_("GameMode")));
        if (tag.m_128441_("SpawnPos")) {
            respawnPosition = BlockPos.m_122022_(tag.m_128454_("SpawnPos"));
            respawnDimension = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.DIMENSION, new ResourceLocation(tag.m_128461_("SpawnDimension")));
        }
    }
}
