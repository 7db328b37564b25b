// Stand-in for Minecraft's EnchantmentHelper (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Reads and writes the Enchantments list ({id, lvl} entries) in a stack's tag. */
public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int m_44843_(Enchantment e, ItemStack stack) {
        Integer lvl = m_44831_(stack).get(e);
        return lvl == null ? 0 : lvl;
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        if (stack.m_41783_() == null) return out;
        ListTag list = stack.m_41783_().m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            Enchantment e = BuiltInRegistries.ENCHANTMENT.m_7745_(ResourceLocation.m_135820_(t.m_128461_("id")));
            // A repeated id keeps its first level here, while the game's map keeps the last.
            if (e != null) out.putIfAbsent(e, Math.max(0, Math.min(255, t.m_128451_("lvl"))));
        }
        return out;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((e, lvl) -> {
            // Levels of zero or less are dropped here; the game writes every entry as given.
            if (lvl <= 0) return;
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", String.valueOf(BuiltInRegistries.ENCHANTMENT.m_7981_(e)));
            t.m_128405_("lvl", lvl);
            list.add(t);
        });
        if (list.isEmpty()) { if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Enchantments"); }
        else stack.m_41784_().m_128365_("Enchantments", list);
    }
}
