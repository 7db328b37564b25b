// Stand-in for Minecraft's Mob (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A living entity with (recorded, not run) navigation; no AI goals run in the stand-in. */
public abstract class Mob extends LivingEntity {
    private boolean persistenceRequired;
    private final PathNavigation navigation = new PathNavigation(this);

    /**
     * Goals are registered on every side here; the game registers them only on the server.
     */
    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); m_8099_(); }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22266_(Attributes.FOLLOW_RANGE); }

    protected void m_8099_() {}
    public void m_21557_(boolean v) {} // no AI runs here to switch off
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public boolean m_6785_(double distanceToPlayer) { return true; }
    public PathNavigation m_21573_() { return navigation; }
    public void m_6863_(boolean baby) {}
    public boolean m_6162_() { return false; }

    /** A player's right click on this mob. */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }
}
