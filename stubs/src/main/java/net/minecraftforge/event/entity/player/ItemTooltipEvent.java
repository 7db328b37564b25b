// Stand-in for Forge's ItemTooltipEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The tooltip lines of a stack are being built; handlers may add to the list. */
public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack stack;
    private final List<Component> toolTip;
    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> toolTip) { super(player); this.stack = stack; this.toolTip = toolTip; }
    public ItemStack getItemStack() { return stack; }
    public List<Component> getToolTip() { return toolTip; }
}
