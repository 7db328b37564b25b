// Stand-in for Minecraft's Abilities (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35936_;
    public boolean f_35937_;
}
