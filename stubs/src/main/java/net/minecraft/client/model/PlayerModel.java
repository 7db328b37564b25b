// Stand-in for Minecraft's PlayerModel (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    /**
     * The root is ignored here; Minecraft's PlayerModel builds its parts from it.
     */
    public PlayerModel(ModelPart root, boolean slim) { }
}
