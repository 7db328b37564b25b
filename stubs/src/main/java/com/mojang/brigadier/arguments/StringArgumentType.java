// Stand-in for Brigadier's StringArgumentType (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A word (letters, digits, _ - . +), a word or quoted phrase, or all the rest of the line. */
public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, STRING, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) { this.kind = kind; }

    public static StringArgumentType word() { return new StringArgumentType(Kind.WORD); }
    public static StringArgumentType string() { return new StringArgumentType(Kind.STRING); }
    public static StringArgumentType greedyString() { return new StringArgumentType(Kind.GREEDY); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        if (kind == Kind.GREEDY) {
            String rest = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return rest;
        }
        String s = kind == Kind.WORD ? reader.readUnquotedString() : reader.readString();
        if (s.isEmpty() && kind == Kind.WORD) throw reader.error("Expected a word");
        return s;
    }
}
