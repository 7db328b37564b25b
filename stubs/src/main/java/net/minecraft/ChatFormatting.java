// Stand-in for Minecraft's ChatFormatting (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft;

/** Text colours with their § codes; toString gives the code ("§6" for GOLD). */
public enum ChatFormatting {
    DARK_GRAY('8'), GRAY('7'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override public String toString() { return "§" + code; }
}
