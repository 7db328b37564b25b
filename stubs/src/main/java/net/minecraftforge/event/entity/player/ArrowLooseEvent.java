// Stand-in for Forge's ArrowLooseEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

/** A player lets go of a drawn bow; charge is how long it was drawn (ticks). Cancelling fires no arrow. */
@Cancelable
public class ArrowLooseEvent extends PlayerEvent {
    private final ItemStack bow;
    private final Level level;
    private final boolean hasAmmo;
    private int charge;
    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) { super(player); this.bow = bow; this.level = level; this.charge = charge; this.hasAmmo = hasAmmo; }
    public ItemStack getBow() { return bow; }
    public Level getLevel() { return level; }
    public boolean hasAmmo() { return hasAmmo; }
    public int getCharge() { return charge; }
    public void setCharge(int charge) { this.charge = charge; }
}
