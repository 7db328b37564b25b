// Stand-in for Minecraft's Item (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize, maxDamage;

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; maxDamage = properties.maxDamage; }

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    public String m_5524_() { ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this); return "item." + id.m_135827_() + "." + id.m_135815_(); }
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** Right click in the air. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    /** Right click on a block. */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    /** Adds the item's own tooltip lines. */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    /**
     * Gives the full id with its namespace, while the game's item prints only the path.
     */
    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        /**
         * Unlike the game, which throws when durability is already set, this stub accepts a stack
         * size after durability.
         */
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        public Properties m_41503_(int durability) { maxDamage = durability; maxStackSize = 1; return this; }
    }
}
