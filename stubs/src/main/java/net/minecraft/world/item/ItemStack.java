// Stand-in for Minecraft's ItemStack (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

/** An item, a count and an optional tag (custom name under display.Name, damage under Damage, enchantments under Enchantments). */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public boolean is(Item i) { return m_150930_(i); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { if (this != f_41583_) count = n; }
    public void m_41774_(int n) { m_41764_(count - n); }
    public void m_41769_(int n) { m_41764_(count + n); }
    public int m_41741_() { return m_41720_().m_41459_(); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.getAllKeys().isEmpty(); }
    public boolean hasTag() { return m_41782_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag getTag() { return m_41783_(); }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public CompoundTag getOrCreateTag() { return m_41784_(); }

    public ItemStack m_41777_() { if (m_41619_()) return f_41583_; ItemStack s = new ItemStack(item, count); if (tag != null) s.tag = tag.m_6426_(); return s; }
    public ItemStack m_255036_(int n) { ItemStack s = m_41777_(); s.m_41764_(n); return s; }
    /**
     * A tag with no keys counts as none here, so it matches a tagless stack; the game compares the
     * stored tags directly, where the two differ.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null); }

    public int m_41776_() { return m_41720_().m_41462_(); }
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && !(tag != null && tag.m_128471_("Unbreakable")); }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    /** Wears the item down; when worn out the stack loses one and onBroken runs. Creative players' items don't wear. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, no Unbreaking roll can skip the wear, and items of client-side entities
        // wear too.
        if (!m_41763_() || entity instanceof Player p && p.m_150110_().f_35937_) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) { onBroken.accept(entity); m_41774_(1); m_41721_(0); }
    }

    /**
     * Stores lvl as an int; the game stores it as a short.
     */
    public void m_41663_(Enchantment e, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", 10);
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(BuiltInRegistries.ENCHANTMENT.m_7981_(e)));
        t.m_128405_("lvl", level);
        list.add(t);
        tag.m_128365_("Enchantments", list);
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) display.m_128473_("Name"); else display.m_128359_("Name", Component.Serializer.m_130703_(name));
        tag.m_128365_("display", display);
        return this;
    }
    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128441_("Name"); }
    public Component m_41786_() {
        if (m_41788_()) { Component c = Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name")); if (c != null) return c; }
        return m_41720_().m_41466_();
    }

    /**
     * Count goes out as an int of the non-empty count; the game writes it as a byte.
     */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        ItemStack s = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(in.m_128461_("id"))), in.m_128451_("Count"));
        if (in.m_128441_("tag")) s.tag = in.m_128469_("tag").m_6426_();
        return s.m_41619_() ? f_41583_ : s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
