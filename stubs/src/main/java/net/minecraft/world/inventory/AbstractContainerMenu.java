// Stand-in for Minecraft's AbstractContainerMenu (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: item slots and int data slots under a container id. On the server, broadcastChanges copies every data slot
 * (as a 16-bit value, as the game's packet carries it) and slot item into clientMenu, the client-side menu paired with
 * it (set by whoever opens the screen; same id).
 */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int f_38840_;
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    /** The client-side twin of this server menu, or null. */
    public AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(MenuType<?> type, int id) { menuType = type; f_38840_ = id; }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }
    protected DataSlot m_38895_(DataSlot slot) { dataSlots.add(slot); return slot; }
    public void m_7511_(int index, int value) { dataSlots.get(index).m_6422_(value); }
    public void m_182406_(int index, ItemStack stack) { f_38839_.get(index).m_5852_(stack); }

    /** Sends the current data and slot items to the paired client menu. */
    public void m_38946_() {
        AbstractContainerMenu c = clientMenu;
        if (c == null || c.f_38840_ != f_38840_) return;
        // Every value is sent on each call; the game sends only what changed.
        for (int i = 0; i < dataSlots.size() && i < c.dataSlots.size(); i++) c.m_7511_(i, (short) dataSlots.get(i).m_6501_());
        for (int i = 0; i < f_38839_.size() && i < c.f_38839_.size(); i++) c.m_182406_(i, f_38839_.get(i).m_7993_().m_41777_());
    }

    /** A click on a menu button; true when the id was handled. */
    public boolean m_6366_(Player player, int id) { return false; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    /** Called when the menu is closed. */
    public void m_6877_(Player player) {}
}
