// Stand-in for Forge's AnvilUpdateEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** An anvil combining left and right; cancelling leaves the anvil without a result. */
@Cancelable
public class AnvilUpdateEvent extends Event {
    private final ItemStack left, right;
    private final String name;
    private final Player player;
    private ItemStack output = ItemStack.f_41583_;
    private long cost;
    public AnvilUpdateEvent(ItemStack left, ItemStack right, String name, long cost, Player player) { this.left = left; this.right = right; this.name = name; this.cost = cost; this.player = player; }
    public ItemStack getLeft() { return left; }
    public ItemStack getRight() { return right; }
    public String getName() { return name; }
    public Player getPlayer() { return player; }
    public ItemStack getOutput() { return output; }
    public void setOutput(ItemStack output) { this.output = output; }
    public long getCost() { return cost; }
    public void setCost(long cost) { this.cost = cost; }
}
