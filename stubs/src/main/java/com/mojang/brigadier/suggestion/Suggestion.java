// Stand-in for Brigadier's Suggestion (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.suggestion;

/** One completion: the text that replaces the line from the builder's start. */
public class Suggestion {
    private final String text;

    public Suggestion(String text) { this.text = text; }

    public String getText() { return text; }
    @Override public String toString() { return text; }
}
