// Stand-in for Minecraft's Inventory (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0-8 hotbar), 4 armour slots (feet first) and offhand; container slots run main, armour, offhand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) { f_35978_ = player; }

    private List<NonNullList<ItemStack>> compartments() { return List.of(f_35974_, f_35975_, f_35976_); }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    @Override public int m_6643_() { return 41; }
    @Override public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> l : compartments()) { if (slot < l.size()) return l.get(slot); slot -= l.size(); }
        return ItemStack.f_41583_;
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments()) { if (slot < l.size()) { l.set(slot, stack); return; } slot -= l.size(); }
    }

    /** Puts the stack into the main slots, topping up matching stacks first; returns true when all of it went in (the rest stays in the stack). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Stacks are topped up in slot order; the game tries the selected slot and offhand first.
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
                ItemStack s = f_35974_.get(i);
                if (pass == 0 && !s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                    int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                    if (n > 0) { s.m_41769_(n); stack.m_41774_(n); }
                } else if (pass == 1 && s.m_41619_()) {
                    int n = Math.min(stack.m_41613_(), stack.m_41741_());
                    f_35974_.set(i, stack.m_255036_(n));
                    stack.m_41774_(n);
                }
            }
        return stack.m_41619_();
    }
    public boolean add(ItemStack stack) { return m_36054_(stack); }

    /** Drops every stack at the player's feet, leaving the inventory empty. */
    public void m_36071_() { for (NonNullList<ItemStack> l : compartments()) for (int i = 0; i < l.size(); i++) if (!l.get(i).m_41619_()) { f_35978_.m_36176_(l.get(i), true); l.set(i, ItemStack.f_41583_); } }

    public void m_6211_() { for (NonNullList<ItemStack> l : compartments()) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.f_41583_); }

    /** Slots as saved: main 0-35, armour 100-103, offhand 150. */
    public ListTag m_36026_(ListTag list) {
        int[] base = {0, 100, 150};
        for (int c = 0; c < 3; c++) {
            NonNullList<ItemStack> l = compartments().get(c);
            for (int i = 0; i < l.size(); i++) if (!l.get(i).m_41619_()) {
                CompoundTag t = l.get(i).m_41739_(new CompoundTag());
                t.m_128405_("Slot", base[c] + i);
                list.add(t);
            }
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            int slot = t.m_128451_("Slot");
            NonNullList<ItemStack> l = slot >= 150 ? f_35976_ : slot >= 100 ? f_35975_ : f_35974_;
            int at = slot >= 150 ? slot - 150 : slot >= 100 ? slot - 100 : slot;
            if (at >= 0 && at < l.size()) l.set(at, ItemStack.m_41712_(t));
        }
    }
}
