// Stand-in for Forge's ArrowLooseEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

/** A player lets go of a drawn bow; charge is how long it was drawn (ticks). Cancelling fires no arrow. */
@Cancelable
public class ArrowLooseEvent extends PlayerEvent {
    private final ItemStack bow;
    /**
     * Unlike Forge, charge cannot be changed.
     */
    private final int charge;
    public ArrowLooseEvent(Player player, ItemStack bow, int charge) { super(player); this.bow = bow; this.charge = charge; }
    public ItemStack getBow() { return bow; }
    public int getCharge() { return charge; }
}
