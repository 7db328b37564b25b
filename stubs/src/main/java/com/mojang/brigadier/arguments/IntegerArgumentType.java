// Stand-in for Brigadier's IntegerArgumentType (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A whole number within [min, max]. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int v = reader.readInt();
        if (v < min || v > max) {
            reader.setCursor(start);
            throw reader.error("Integer must not be " + (v < min ? "less than " + min : "more than " + max) + ", found " + v);
        }
        return v;
    }
}
