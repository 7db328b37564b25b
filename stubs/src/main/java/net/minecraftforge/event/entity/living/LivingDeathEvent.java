// Stand-in for Forge's LivingDeathEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity is dying; cancelling keeps it alive. */
@Cancelable
public class LivingDeathEvent extends LivingEvent {
    private final DamageSource source;
    public LivingDeathEvent(LivingEntity entity, DamageSource source) { super(entity); this.source = source; }
    public DamageSource getSource() { return source; }
}
