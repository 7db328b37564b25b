// Stand-in for Brigadier's SuggestionsBuilder (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the text typed from start on; only those beginning with it (ignoring case) are kept. */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final Set<String> texts = new LinkedHashSet<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() { return input; }
    public int getStart() { return start; }
    public String getRemaining() { return input.substring(Math.min(start, input.length())); }

    public SuggestionsBuilder suggest(String text) {
        if (text.toLowerCase().startsWith(getRemaining().toLowerCase())) texts.add(text);
        return this;
    }

    public Suggestions build() {
        List<Suggestion> list = new ArrayList<>();
        for (String t : texts) list.add(new Suggestion(t));
        return new Suggestions(list);
    }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
