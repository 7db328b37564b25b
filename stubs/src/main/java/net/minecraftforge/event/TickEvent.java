// Stand-in for Forge's TickEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** Posted at the START and END of each tick of the server, a level, a player and the client. */
public class TickEvent extends Event {
    /**
     * No RENDER type and no side field, unlike Forge's TickEvent.
     */
    public enum Type { LEVEL, PLAYER, CLIENT, SERVER }
    public enum Phase { START, END }
    public final Type type;
    public final Phase phase;
    public TickEvent(Type type, Phase phase) { this.type = type; this.phase = phase; }

    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;
        public ServerTickEvent(Phase phase, MinecraftServer server) { super(Type.SERVER, phase); this.server = server; }
        public MinecraftServer getServer() { return server; }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;
        public PlayerTickEvent(Phase phase, Player player) { super(Type.PLAYER, phase); this.player = player; }
    }

    public static class LevelTickEvent extends TickEvent {
        public final Level level;
        public LevelTickEvent(Phase phase, Level level) { super(Type.LEVEL, phase); this.level = level; }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(Type.CLIENT, phase); }
    }
}
