// Stand-in for Brigadier's Suggestions (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Plain texts, unlike Brigadier's range plus Suggestion list.
 */
public record Suggestions(List<String> texts) {}
