// Stand-in for Brigadier's Command (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command node runs; returns a result count (1 for success by convention). */
@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's Command also has SINGLE_SUCCESS, absent here.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
