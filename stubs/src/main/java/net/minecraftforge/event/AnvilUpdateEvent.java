// Stand-in for Forge's AnvilUpdateEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** An anvil combining left and right; cancelling leaves the anvil without a result. */
@Cancelable
public class AnvilUpdateEvent extends Event {
    /**
     * Unlike Forge, no output or cost.
     */
    private final ItemStack left, right;
    public AnvilUpdateEvent(ItemStack left, ItemStack right) { this.left = left; this.right = right; }
    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
}
