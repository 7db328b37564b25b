// Stand-in for Minecraft's TooltipFlag (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
