// Stand-in for Minecraft's NarrationElementOutput (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
