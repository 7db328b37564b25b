package com.melvenix.entity;

import com.melvenix.menu.ArmorerMenu;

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

// Stationary, invulnerable NPC that opens the armorer menu when interacted with.
public class ArmorerEntity extends PathfinderMob { public ArmorerEntity(EntityType<? extends PathfinderMob> type, Level level){super(type,level); m_21557_(true); m_20331_(true); m_21530_(); } public boolean m_6673_(DamageSource source){return true;} @Override public void m_8119_(){super.m_8119_(); m_20256_(Vec3.f_82478_);} public boolean m_6785_(double d){return false;} protected void m_8099_(){} public InteractionResult m_6071_(Player player, InteractionHand hand){ if(!m_9236_().f_46443_ && player instanceof ServerPlayer sp){ NetworkHooks.openScreen(sp,new SimpleMenuProvider((id,inv,p)->new ArmorerMenu(id,inv),Component.m_237115_("entity.melvenix.armorer"))); } return InteractionResult.m_19078_(m_9236_().f_46443_);} }
