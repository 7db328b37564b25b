// Stand-in for Brigadier's Message (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier;

/** A text shown to a command user, e.g. in an error. */
public interface Message {
    String getString();
}
