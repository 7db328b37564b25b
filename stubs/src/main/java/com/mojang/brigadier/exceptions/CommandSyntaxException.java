// Stand-in for Brigadier's CommandSyntaxException (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command line that cannot be parsed or run; getMessage() says why and where. */
public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public CommandExceptionType getType() { return type; }
    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** The message, followed by the line up to the error position when known: "Unknown command at position 4: ...rgo<--[HERE]". */
    @Override public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int from = Math.max(0, cursor - 10);
        return message.getString() + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
