// Stand-in for Minecraft's EntityArgument (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** A player argument: an online player's name, or @s / @p for the player running the command. */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String who = ctx.getArgument(name, String.class);
        CommandSourceStack src = ctx.getSource();
        // @p means the runner here; in Minecraft it picks the player nearest the command's
        // position.
        if (who.equals("@s") || who.equals("@p")) return src.m_81375_();
        ServerPlayer p = src.m_81377_().m_6846_().m_11255_(who);
        if (p == null) throw new CommandSyntaxException(Component.m_237113_("No player was found"));
        return p;
    }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) throw reader.error("Expected a player name");
        return reader.getString().substring(start, reader.getCursor());
    }
}
