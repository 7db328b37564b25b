// Stand-in for Minecraft's EntityArgument (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** A player argument: an online player's name, or @s / @p for the player running the command. */
public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("No player was found"));

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String who = ctx.getArgument(name, String.class);
        CommandSourceStack src = ctx.getSource();
        if (who.equals("@s") || who.equals("@p")) return src.m_81375_();
        ServerPlayer p = src.m_81377_().m_6846_().m_11255_(who);
        if (p == null) throw NO_PLAYER.create();
        return p;
    }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) throw reader.error("Expected a player name");
        return reader.getString().substring(start, reader.getCursor());
    }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, SuggestionsBuilder builder) {
        if (ctx.getSource() instanceof CommandSourceStack src)
            for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_())
                if (p.m_6302_().toLowerCase().startsWith(builder.getRemaining().toLowerCase())) builder.suggest(p.m_6302_());
        return builder.buildFuture();
    }
}
