// Stand-in for Forge's LivingEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    private final LivingEntity livingEntity;
    public LivingEvent(LivingEntity entity) { super(entity); livingEntity = entity; }
    @Override public LivingEntity getEntity() { return livingEntity; }
}
