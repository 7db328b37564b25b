/*
 * Feeds guild quest progress from game events into GuildPlayerData and refreshes the contract
 * paper after each write. Kills count across the killer's online party, crafts count by stack
 * size, and COLLECT and DELIVERY quests are re-measured from the inventory once per second. Every
 * path clamps progress to the quest amount before storing it. Login hands out the guide book and
 * pending notices, the tab list shows rank, and a respawned player receives a copy of the
 * "Melvenix" compound.
 */
package com.melvenix.event;

import com.melvenix.guild.GuildGuideBook;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.PlayerGuildData;
import com.melvenix.party.PartyManager;
import com.melvenix.quest.ContractPaperService;
import com.melvenix.quest.EventContractService;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.quest.QuestService;
import com.melvenix.quest.QuestType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Runs only for ServerPlayer logins; pending notices come from the PlayerGuildData obtained
 * through p.f_8924_.
 */
public final class GuildEvents { @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent e){ if(e.getEntity() instanceof ServerPlayer p){ GuildGuideBook.giveOnce(p); PlayerGuildData.get(p.f_8924_).deliverNotices(p);} }
 // A kill counts toward the active quest of every online party member of the killer.
 @SubscribeEvent public void onKill(LivingDeathEvent e){ if(EventContractService.onEventMobDeath(e.getEntity())) return; if(!(e.getSource().m_7639_() instanceof ServerPlayer killer))return; ResourceLocation killed=ForgeRegistries.ENTITY_TYPES.getKey(e.getEntity().m_6095_()); if(killed==null)return; for(ServerPlayer p:PartyManager.onlineMembers(killer)){ String id=GuildPlayerData.activeQuest(p); if(id.isBlank())continue; QuestDefinition q=QuestRegistry.get(id); if(q!=null&&QuestService.acceptsEntity(q,killed)){ int v=Math.min(q.amount(),GuildPlayerData.progress(p)+1); GuildPlayerData.progress(p,v); ContractPaperService.sync(p); p.m_213846_(Component.m_237110_("message.melvenix.progress", Component.m_237115_("quest.melvenix."+q.id().replace("melvenix:","")+".title"), Math.min(v,q.amount()), q.amount())); if(v>=q.amount()) p.m_213846_(Component.m_237113_("§a[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.quest_ready"))); } } }
 /**
  * Runs every 20 ticks on the server at END. EventContractService.tick is called before the quest
  * check, so it runs even with no active quest. Progress is overwritten with the inventory count
  * rather than added to, so losing items lowers it: with amount 16 and 20 matching items it stores
  * 16, and with 3 items it stores 3.
  */
 @SubscribeEvent public void playerTick(TickEvent.PlayerTickEvent e){ if(e.phase!=TickEvent.Phase.END||e.player.m_9236_().f_46443_||!(e.player instanceof ServerPlayer p)||p.f_19797_%20!=0)return; EventContractService.tick(p); String id=GuildPlayerData.activeQuest(p); if(id.isBlank())return; QuestDefinition q=QuestRegistry.get(id); if(q==null||(q.type()!=QuestType.COLLECT&&q.type()!=QuestType.DELIVERY))return; int v=Math.min(q.amount(),QuestService.countInventory(p,q.target())); GuildPlayerData.progress(p,v); ContractPaperService.sync(p);} 
 /**
  * The target must equal the crafted item's full registry id string. Progress rises by the stack
  * count, at least 1 even for an empty count. Example: progress 5, four crafted, amount 8 gives
  * min(8, 9) = 8, which sends craft_ready.
  */
 @SubscribeEvent public void crafted(PlayerEvent.ItemCraftedEvent e){ if(!(e.getEntity() instanceof ServerPlayer p))return; String id=GuildPlayerData.activeQuest(p); if(id.isBlank())return; QuestDefinition q=QuestRegistry.get(id); if(q==null||q.type()!=QuestType.CRAFT)return; ResourceLocation made=ForgeRegistries.ITEMS.getKey(e.getCrafting().m_41720_()); if(made==null||!q.target().equals(made.toString()))return; int v=Math.min(q.amount(),GuildPlayerData.progress(p)+Math.max(1,e.getCrafting().m_41613_())); GuildPlayerData.progress(p,v); ContractPaperService.sync(p); p.m_213846_(Component.m_237110_("message.melvenix.progress", Component.m_237115_("quest.melvenix."+q.id().replace("melvenix:","")+".title"), v, q.amount())); if(v>=q.amount()) p.m_213846_(Component.m_237113_("§a[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.craft_ready"))); }
 /**
  * The prefix is the rank's name() in brackets, placed before the player's m_7755_ component.
  */
 @SubscribeEvent public void tabName(PlayerEvent.TabListNameFormat e){ if(e.getEntity() instanceof ServerPlayer p) e.setDisplayName(Component.m_237113_("§6[" + GuildPlayerData.rank(p).name() + "] §f").m_7220_(p.m_7755_())); }
 // Guild data lives in the player's persistent data and must be carried over on respawn.
 @SubscribeEvent public void clone(PlayerEvent.Clone e){ if(e.isWasDeath()&&e.getOriginal() instanceof ServerPlayer oldP&&e.getEntity() instanceof ServerPlayer newP){ oldP.reviveCaps(); newP.getPersistentData().m_128365_("Melvenix", oldP.getPersistentData().m_128469_("Melvenix").m_6426_()); oldP.invalidateCaps(); } } }
