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
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

// Stationary, invulnerable NPC that reports the player's guild status and opens the quest board.
public class ReceptionistEntity extends PathfinderMob { public ReceptionistEntity(EntityType<? extends PathfinderMob> type, Level level){super(type,level); m_21557_(true); m_20331_(true); m_21530_();} public boolean m_6673_(DamageSource source){return true;} @Override public void m_8119_(){super.m_8119_(); m_20256_(Vec3.f_82478_);} public boolean m_6785_(double d){return false;} protected void m_8099_(){} public InteractionResult m_6071_(Player player, InteractionHand hand){ if(!m_9236_().f_46443_ && player instanceof ServerPlayer sp){ sp.m_213846_(Component.m_237110_("message.melvenix.receptionist_status", GuildPlayerData.rank(sp), GuildPlayerData.reputation(sp), GuildPlayerData.completedCount(sp))); NetworkHooks.openScreen(sp,new SimpleMenuProvider((id,inv,p)->new QuestBoardMenu(id,inv,true),Component.m_237115_("entity.melvenix.receptionist"))); } return InteractionResult.m_19078_(m_9236_().f_46443_); } }
