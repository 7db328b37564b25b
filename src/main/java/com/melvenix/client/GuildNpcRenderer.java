/*
 * Draws a guild NPC mob with the player-shaped model and a single skin texture chosen by name when
 * the renderer is built.
 */
package com.melvenix.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

public class GuildNpcRenderer<T extends PathfinderMob> extends MobRenderer<T, PlayerModel<T>> {
    private final ResourceLocation texture;

    public GuildNpcRenderer(EntityRendererProvider.Context context, String name) {
        // The model is built from the player model layer with the non-slim arms flag; 0.5F is the
        // shadow radius passed to MobRenderer.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        // The texture path is built from the name, so "smith" needs
        // assets/melvenix/textures/entity/smith.png.
        this.texture = new ResourceLocation("melvenix", "textures/entity/" + name + ".png");
    }

    /**
     * Every entity drawn by this renderer gets the same texture, whatever its state.
     */
    public ResourceLocation m_5478_(T entity) { return texture; }
}
