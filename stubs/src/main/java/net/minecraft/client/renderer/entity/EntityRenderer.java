// Stand-in for Minecraft's EntityRenderer (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

// Nothing is drawn; a renderer only names its texture.
public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) { }

    public abstract ResourceLocation m_5478_(T entity);
}
