// Stand-in for Minecraft's CreativeModeTab (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab: title, icon and the generator that lists its items (run when displayed). */
public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private CreativeModeTab(Builder b) { title = b.title; icon = b.icon; generator = b.generator; }

    public static Builder builder() { return new Builder(); }
    public Component m_40786_() { return title; }
    public ItemStack m_40787_() { return icon.get(); }
    public List<ItemStack> m_261235_() {
        List<ItemStack> out = new ArrayList<>();
        if (generator != null) generator.m_257865_(null, item -> out.add(new ItemStack(item)));
        return out;
    }

    public interface Output { void m_246326_(ItemLike item); }
    public interface DisplayItemsGenerator { void m_257865_(Object parameters, Output output); }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator;
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
