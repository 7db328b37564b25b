// Stand-in for Minecraft's InventoryScreen (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    // The entity preview is not drawn.
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) { }
}
