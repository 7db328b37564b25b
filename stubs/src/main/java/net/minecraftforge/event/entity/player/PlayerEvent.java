// Stand-in for Forge's PlayerEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;
    public PlayerEvent(Player player) { super(player); this.player = player; }
    @Override public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }

    /** A player took a crafted stack out of a crafting grid. */
    public static class ItemCraftedEvent extends PlayerEvent {
        /**
         * Forge's event also gives the crafting inventory.
         */
        private final ItemStack crafting;
        public ItemCraftedEvent(Player p, ItemStack crafting) { super(p); this.crafting = crafting; }
        public ItemStack getCrafting() { return crafting; }
    }

    /** The name shown for the player in the tab list; null means the normal name. */
    public static class TabListNameFormat extends PlayerEvent {
        private Component displayName;
        public TabListNameFormat(Player p) { super(p); }
        public Component getDisplayName() { return displayName; }
        public void setDisplayName(Component name) { displayName = name; }
    }

    /** A new player object replaces an old one (after death or on return from the End). */
    public static class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;
        public Clone(Player newPlayer, Player oldPlayer, boolean wasDeath) { super(newPlayer); original = oldPlayer; this.wasDeath = wasDeath; }
        public Player getOriginal() { return original; }
        public boolean isWasDeath() { return wasDeath; }
    }
}
