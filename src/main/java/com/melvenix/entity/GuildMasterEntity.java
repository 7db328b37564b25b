/*
 * Declares a villager subclass whose interaction handler, when the level flag is false and the
 * player is a ServerPlayer, first sends a translated status line built from the player's
 * GuildPlayerData rank, reputation and completed count, then opens a QuestBoardMenu titled with
 * the guild master key.
 */
package com.melvenix.entity;

import com.melvenix.guild.GuildPlayerData;
import com.melvenix.menu.QuestBoardMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class GuildMasterEntity extends Villager {
    public GuildMasterEntity(EntityType<? extends Villager> type, Level level) { super(type, level); this.m_21557_(true); this.m_20331_(true); this.m_21530_(); }
    /**
     * Returns true for every damage source, with no case checked.
     */
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public void m_8119_() { super.m_8119_(); this.m_20256_(Vec3.f_82478_); }
    /**
     * Returns false for any distance value.
     */
    @Override public boolean m_6785_(double distance) { return false; }
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Both the level flag and the ServerPlayer type must hold; otherwise nothing is sent or
        // opened.
        if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
            sp.m_213846_(Component.m_237110_("message.melvenix.master_status", GuildPlayerData.rank(sp), GuildPlayerData.reputation(sp), GuildPlayerData.completedCount(sp)));
            // Runs after the status message; the menu id and inventory come from the provider
            // callback, and the third argument is always true.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, p) -> new QuestBoardMenu(id, inv, true), Component.m_237115_("entity.melvenix.guild_master")));
        }
        // The result is chosen from the same level flag tested above.
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }
}
