// Stand-in for Minecraft's Button (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    public interface OnPress { void onPress(Button button); }

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override public void m_5691_() { onPress.onPress(this); }

    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
