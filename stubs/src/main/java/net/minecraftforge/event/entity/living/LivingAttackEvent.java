// Stand-in for Forge's LivingAttackEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity is about to be attacked; cancelling stops the attack before any damage. */
@Cancelable
public class LivingAttackEvent extends LivingEvent {
    /**
     * No damage amount, unlike Forge's event.
     */
    private final DamageSource source;
    public LivingAttackEvent(LivingEntity entity, DamageSource source) { super(entity); this.source = source; }
    public DamageSource getSource() { return source; }
}
