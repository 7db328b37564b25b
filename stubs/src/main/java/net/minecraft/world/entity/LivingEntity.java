// Stand-in for Minecraft's LivingEntity (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** An entity with health, attributes, effects and equipment. Damage goes through the Forge living events before health changes. */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private int invulnerableTime; // ticks left of the hurt cooldown
    private float lastHurt;
    protected ItemStack useItem = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.m_22297_(type);
        for (Attribute a : s.attributes()) attributes.put(a, s.create(a));
        health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.KNOCKBACK_RESISTANCE).m_22266_(Attributes.f_22279_).m_22266_(Attributes.ARMOR);
    }

    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i == null ? a.m_22082_() : i.m_22135_(); }

    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }

    /** Armour points: the armour attribute plus what the worn armour items give. */
    public int m_21230_() {
        double v = m_21133_(Attributes.ARMOR);
        for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD})
            if (m_6844_(s).m_41720_() instanceof ArmorItem a) v += a.m_40404_();
        return (int) Math.floor(v);
    }

    /**
     * Posts LivingAttackEvent, then (unless invulnerable or blocked by a raised shield) LivingHurtEvent, whose amount
     * is then taken from health; at 0 health the entity dies through LivingDeathEvent. For 10 ticks after a hit, only
     * the part of a stronger hit above the last one goes through.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || dead || health <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (m_6673_(source)) return false;
        // A raised shield blocks from the first tick and from any direction here, whereas
        // Minecraft needs it held up a few ticks and facing the attacker.
        if (amount > 0 && m_21275_(source)) return false;
        boolean cooling = invulnerableTime > 10;
        if (cooling && amount <= lastHurt) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, cooling ? amount - lastHurt : amount);
        lastHurt = amount;
        if (!cooling) invulnerableTime = 20;
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        // Health drops by the event's amount as is: unlike Minecraft, no armour, resistance or
        // absorption reduction is applied.
        if (hurt.getAmount() > 0) m_21153_(health - hurt.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** Death: LivingDeathEvent (cancelling it keeps the entity alive); a player drops its inventory and stays until respawned, others are removed. */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // Other entities are removed at once with no loot or experience, where Minecraft drops
        // them and plays out a death animation first.
        if (this instanceof Player p) { p.m_36220_(Stats.f_12935_); p.m_150109_().m_36071_(); }
        else m_146870_();
    }

    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.m_19544_());
        // Returns true even when the new effect is not kept; Minecraft returns whether it applied,
        // and can also keep a weaker but longer effect hidden beneath the stronger one.
        if (old == null || e.m_19564_() > old.m_19564_() || e.m_19564_() == old.m_19564_() && e.m_19557_() > old.m_19557_()) effects.put(e.m_19544_(), e);
        return true;
    }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }
    public boolean m_21219_() { boolean any = !effects.isEmpty(); effects.clear(); return any; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack getOffhandItem() { return m_21206_(); }
    public void m_21166_(EquipmentSlot slot) {}

    /** Starts using the item in hand (a raised shield blocks). */
    public void m_6672_(InteractionHand hand) { useItem = m_21120_(hand); }
    public void m_5810_() { useItem = ItemStack.f_41583_; }
    public ItemStack m_21211_() { return useItem; }
    public boolean m_21254_() { return !useItem.m_41619_() && useItem.m_41720_() instanceof ShieldItem; }
    public boolean m_21275_(DamageSource source) { return m_21254_() && !source.m_269533_(DamageTypeTags.f_276146_); }

    public void m_147240_(double strength, double dx, double dz) {
        strength *= 1 - m_21133_(Attributes.KNOCKBACK_RESISTANCE);
        double len = Math.sqrt(dx * dx + dz * dz);
        if (strength <= 0 || len < 1e-4) return;
        Vec3 d = m_20184_();
        // Vertical motion is set to 0, where Minecraft lifts an entity on the ground.
        m_20256_(new Vec3(d.x / 2 - dx / len * strength, 0, d.z / 2 - dz / len * strength));
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        // Effects only count down here; none of them acts on the entity each tick.
        effects.values().removeIf(e -> !e.tick());
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.putFloat("Health", health);
        ListTag list = new ListTag();
        for (MobEffectInstance e : effects.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Id", String.valueOf(BuiltInRegistries.MOB_EFFECT.m_7981_(e.m_19544_())));
            t.m_128405_("Duration", e.m_19557_());
            t.m_128405_("Amplifier", e.m_19564_());
            list.add(t);
        }
        tag.m_128365_("ActiveEffects", list);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.getFloat("Health");
        ListTag list = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            MobEffect e = BuiltInRegistries.MOB_EFFECT.m_7745_(ResourceLocation.m_135820_(t.m_128461_("Id")));
            if (e != null) effects.put(e, new MobEffectInstance(e, t.m_128451_("Duration"), t.m_128451_("Amplifier")));
        }
    }
}
