// Stand-in for Brigadier's SuggestionsBuilder (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Collects completions. Nothing here asks for completions (no chat box to tab in), so no run builds one. */
public class SuggestionsBuilder {
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(texts)); }
}
