// Stand-in for Forge's NetworkHooks (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {}

    /** Host hook for the client side of opening a menu (build the client menu, pair it, show the screen). */
    public interface ScreenOpener { void open(ServerPlayer player, AbstractContainerMenu serverMenu, Component title, FriendlyByteBuf extraData); }
    public static ScreenOpener opener;

    public static void openScreen(ServerPlayer player, MenuProvider provider) { openScreen(player, provider, buf -> {}); }

    /** Builds the server menu under a new container id, makes it the player's open menu, lets the host open the client side, then syncs. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        int id = player.m_9217_();
        FriendlyByteBuf extra = new FriendlyByteBuf();
        extraDataWriter.accept(extra);
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        if (opener != null) opener.open(player, menu, provider.m_5446_(), extra);
        // Forge also posts PlayerContainerEvent.Open here; this stub does not.
        menu.m_38946_();
    }
}
