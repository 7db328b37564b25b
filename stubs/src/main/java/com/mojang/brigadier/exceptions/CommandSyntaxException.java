// Stand-in for Brigadier's CommandSyntaxException (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command line that cannot be parsed or run; getMessage() says why and where. */
public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, String input, int cursor) {
        // Never records a stack trace; Brigadier records one by default.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed by the line up to the error position when known: "Unknown command at position 4: ...rgo<--[HERE]". */
    @Override public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int from = Math.max(0, cursor - 10);
        return message.getString() + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
