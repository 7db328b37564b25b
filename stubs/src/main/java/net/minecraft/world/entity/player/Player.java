// Stand-in for Minecraft's Player (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A player: profile, inventory, abilities, experience and the open menu. Ticking posts PlayerTickEvent START and END. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public int f_36078_, f_36079_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        gameProfile = profile;
        uuid = profile.getId();
        m_7678_(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0);
        f_36095_ = new InventoryMenu(inventory, this);
        f_36096_ = f_36095_;
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean isCreative() { return m_7500_(); }
    public boolean hasPermissions(int level) { return m_20310_(level); }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public String m_6302_() { return gameProfile.getName(); }
    @Override public boolean m_6673_(DamageSource s) { return super.m_6673_(s) || abilities.f_35934_ && !s.m_269533_(DamageTypeTags.f_268738_); }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> inventory.m_36056_(); case OFFHAND -> inventory.f_35976_.get(0); default -> inventory.f_35975_.get(slot.m_20749_()); };
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }
    /** Drops the stack at the player's feet as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.2, m_20189_(), stack.m_41777_());
        stack.m_41764_(0);
        m_9236_().m_7967_(e);
        return e;
    }
    public ItemEntity drop(ItemStack stack, boolean traceItem) { return m_36176_(stack, traceItem); }

    /** Adds experience points; level and progress follow from the total. */
    public void m_6756_(int xp) {
        f_36079_ = Math.max(0, f_36079_ + xp);
        int rest = f_36079_;
        f_36078_ = 0;
        while (rest >= m_36323_()) { rest -= m_36323_(); f_36078_++; }
        f_36080_ = rest / (float) m_36323_();
    }
    public int m_36323_() { return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2; }

    /**
     * Empty in this stub, so no statistic is ever recorded; the game increments the named stat.
     */
    public void m_36220_(ResourceLocation stat) {}
    public void m_6915_() { f_36096_ = f_36095_; }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Only the inventory, the selected slot and the total XP are saved here; the game also stores
     * the abilities and the XP level and progress.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpTotal", f_36079_);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        // The level and progress are rebuilt from the total XP, where the game reads the saved
        // values.
        f_36079_ = 0;
        m_6756_(tag.m_128451_("XpTotal"));
    }
}
