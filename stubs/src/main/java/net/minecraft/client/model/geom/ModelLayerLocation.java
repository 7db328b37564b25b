// Stand-in for Minecraft's ModelLayerLocation (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
