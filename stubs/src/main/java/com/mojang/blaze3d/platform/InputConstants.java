// Stand-in for Minecraft's InputConstants (see README): plain behaviour for the mod's callers, not the game's code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Only KEYSYM here; Minecraft's Type also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
