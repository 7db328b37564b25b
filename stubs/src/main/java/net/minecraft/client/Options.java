// Stand-in for Minecraft's Options (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
