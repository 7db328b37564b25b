// Stand-in for Minecraft's CreativeModeTab (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab. No creative inventory is shown here, so a tab keeps nothing of what it is built with. */
public class CreativeModeTab {
    public static Builder builder() { return new Builder(); }

    public interface Output { void m_246326_(ItemLike item); }
    public interface DisplayItemsGenerator { void m_257865_(Object parameters, Output output); }

    public static class Builder {
        /**
         * Ignores title, icon and generator, which Minecraft's builder keeps.
         */
        public Builder m_257941_(Component title) { return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(); }
    }
}
