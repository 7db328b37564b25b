/*
 * On use, the server opens the guild card screen titled by the item.melvenix.guild_card key,
 * backed by a GuildCardMenu built from the player's inventory.
 */
package com.melvenix.item;

import com.melvenix.menu.GuildCardMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class GuildCardItem extends Item {
    public GuildCardItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the server opens the menu, because the menu is filled from server-side player data;
        // the client just returns the held stack.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inv, p) -> new GuildCardMenu(id, inv), Component.m_237115_("item.melvenix.guild_card")));
        }
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
