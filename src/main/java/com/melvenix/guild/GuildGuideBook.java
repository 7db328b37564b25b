/*
 * Gives each server player a guide book with seventeen translated pages once, and records a flag
 * in the player's persistent data so that later calls return early.
 */
package com.melvenix.guild;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GuildGuideBook {
    /**
     * Flags saved under any other name are not recognised, so renaming this key hands the book out
     * again.
     */
    private static final String KEY = "GuideReceivedV3";
    private GuildGuideBook() {
    }

    public static void giveOnce(ServerPlayer p) {
        // The "Melvenix" compound is written back at the end so that the flag persists even when
        // the compound was freshly created.
        CompoundTag root = p.getPersistentData().m_128469_("Melvenix");
        if (root.m_128471_(KEY)) return;
        ItemStack b = new ItemStack(Items.f_42615_);
        CompoundTag t = b.m_41784_();
        t.m_128359_("title", "Melvenix • Guild Difficulty");
        t.m_128359_("author", "The Guild");
        t.m_128379_("resolved", false);
        ListTag pages = new ListTag();
        for (int i = 1; i <= 17; i++) {
            // The translation is resolved to text on the server, literal backslash-n sequences
            // become line breaks, and leading slashes are stripped.
            Component c = Component.m_237113_(Component.m_237115_("book.melvenix.page." + i).getString().replace("\\n", "\n").replaceFirst("^/+", ""));
            // Each page is stored as a serialized JSON component string.
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(c)));
        }
        t.m_128365_("pages", pages);
        // If the stack cannot be added to the inventory, the fallback call hands it over instead.
        if (!p.m_36356_(b)) p.m_36176_(b, false);
        root.m_128379_(KEY, true);
        p.getPersistentData().m_128365_("Melvenix", root);
    }
}
