// Stand-in for Minecraft's Display (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected String billboard = "fixed";
    protected Display(EntityType<?> type, Level level) { super(type, level); }

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128359_("billboard", billboard); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("billboard")) billboard = tag.m_128461_("billboard"); }

    /** A floating text label; "text" holds its JSON text. */
    public static class TextDisplay extends Display {
        private Component text = Component.m_237113_("");
        public TextDisplay(EntityType<?> type, Level level) { super(type, level); }
        public Component getText() { return text; }
        @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128359_("text", Component.Serializer.m_130703_(text)); }
        @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128441_("text")) text = Component.Serializer.m_130701_(tag.m_128461_("text")); }
    }
}
