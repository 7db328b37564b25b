// Stand-in for Minecraft's CommandSourceStack (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: the server, an entity (usually a player), where, and with which permission level. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final String textName;

    public CommandSourceStack(MinecraftServer server, Entity entity, ServerLevel level, Vec3 position, int permission, String textName) {
        this.server = server; this.entity = entity; this.level = level; this.position = position; this.permission = permission; this.textName = textName;
    }

    public MinecraftServer m_81377_() { return server; }
    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public boolean m_6761_(int level) { return permission >= level; }
    public ServerPlayer m_81375_() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw new CommandSyntaxException(Component.m_237113_("A player is required to run this command here")); }

    /** Feedback: to the player who ran the command, or printed for the server console. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { send(message.get()); }
    public void m_81352_(Component message) { send(message); }
    /**
     * allowLogging is ignored and failures are not coloured red here; Minecraft also sends logged
     * feedback to operators.
     */
    private void send(Component c) {
        if (entity instanceof ServerPlayer p) p.m_213846_(c);
        else System.out.println("[" + textName + "] " + c.getString());
    }
}
