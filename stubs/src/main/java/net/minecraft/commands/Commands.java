// Stand-in for Minecraft's Commands (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/** The server's command dispatcher; making one posts RegisterCommandsEvent so mods add their commands. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() { MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher)); }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** Runs a typed line (a leading slash is optional); errors go back to the source as a message. Returns the command's result, 0 on error. */
    public int m_230957_(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }
}
