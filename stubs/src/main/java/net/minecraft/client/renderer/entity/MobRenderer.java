// Stand-in for Minecraft's MobRenderer (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M> extends EntityRenderer<T> {
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); }
}
