/*
 * Answers party questions from the team stored in PlayerGuildData, treating a player without a
 * team as a party of one. The online member list keeps only members in the same level within 64
 * blocks.
 */
package com.melvenix.party;

import com.melvenix.guild.PlayerGuildData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PartyManager {
  private PartyManager(){}
  public static Set<UUID> party(ServerPlayer p){PlayerGuildData.Team t=PlayerGuildData.get(p.server).team(p.getUUID());return t==null?Set.of(p.getUUID()):Set.copyOf(t.members.keySet());}
  @Deprecated public static void add(ServerPlayer owner,ServerPlayer target){PlayerGuildData.get(owner.server).inviteTeam(owner,target,8);}
  @Deprecated public static void leave(ServerPlayer p){PlayerGuildData.get(p.server).leaveTeam(p);}
  public static int size(ServerPlayer p){return party(p).size();}
  /**
   * Compares squared distance with 64*64 = 4096, so a member exactly 64 blocks away is kept and
   * one 65 away is not. With no team, the list holds just p.
   */
  public static List<ServerPlayer> onlineMembers(ServerPlayer p){List<ServerPlayer> out=new ArrayList<>();for(UUID id:party(p)){ServerPlayer m=p.server.getPlayerList().getPlayer(id);if(m!=null&&m.level()==p.level()&&m.distanceToSqr(p)<=64*64)out.add(m);}return out;}
}
