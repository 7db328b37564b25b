// Stand-in for Minecraft's ModelPart (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.model.geom;

public class ModelPart {
}
