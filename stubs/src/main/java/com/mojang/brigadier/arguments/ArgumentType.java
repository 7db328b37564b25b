// Stand-in for Brigadier's ArgumentType (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument value of type T from the line; any class can implement it to add an argument kind. */
public interface ArgumentType<T> {
    /** Reads the value at the cursor, leaving the cursor after it; throws a readable error when the text is not one. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
