/*
 * Keeps every protector claim in one saved-data list stored with the overworld; each claim records
 * its dimension id string, so the list serves all dimensions. New claims go through add, which
 * limits each owner to two non-creative claims and refuses a center within 60 blocks of any
 * existing claim. Lookups either find the claim whose cube covers a position or the claim at an
 * exact center. Guild checks resolve the owner's guild through PlayerGuildData at query time, not
 * the guild stored in the claim.
 */
package com.melvenix.protection;

import com.melvenix.guild.PlayerGuildData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class GuildProtectionData extends SavedData {
  /**
   * Covers a 61-block cube, 30 each way per axis: center x=100 covers x 70 to 130. The guild
   * component may be null.
   */
  public record Claim(String dimension, BlockPos center, UUID owner, UUID guild, boolean creative){boolean contains(String d,BlockPos p){return dimension.equals(d)&&Math.abs(center.getX()-p.getX())<=30&&Math.abs(center.getY()-p.getY())<=30&&Math.abs(center.getZ()-p.getZ())<=30;}}
  /**
   * Changed only by add and remove, which call setDirty so the change is written on the next save.
   */
  private final List<Claim> claims=new ArrayList<>();
  /**
   * On first use, loads the saved file named melvenix_protections from the overworld storage or
   * creates an empty instance; later calls return the same instance.
   */
  public static GuildProtectionData get(MinecraftServer s){return s.overworld().getDataStorage().computeIfAbsent(GuildProtectionData::load,GuildProtectionData::new,"melvenix_protections");}
  /**
   * Reads the Claims list of compound tags (type 10). An exception while building one claim drops
   * only that entry, and a missing Guild key gives a null guild.
   */
  public static GuildProtectionData load(CompoundTag t){GuildProtectionData d=new GuildProtectionData();ListTag l=t.getList("Claims",10);for(int i=0;i<l.size();i++){CompoundTag c=l.getCompound(i);try{d.claims.add(new Claim(c.getString("Dim"),BlockPos.of(c.getLong("Pos")),c.getUUID("Owner"),c.contains("Guild")?c.getUUID("Guild"):null,c.getBoolean("Creative")));}catch(Exception ignored){}}return d;}
  /**
   * Stores the center as a packed long and omits Guild when it is null, matching what load reads
   * back.
   */
  @Override public CompoundTag save(CompoundTag t){ListTag l=new ListTag();for(Claim c:claims){CompoundTag n=new CompoundTag();n.putString("Dim",c.dimension);n.putLong("Pos",c.center.asLong());n.putUUID("Owner",c.owner);if(c.guild!=null)n.putUUID("Guild",c.guild);n.putBoolean("Creative",c.creative);l.add(n);}t.put("Claims",l);return t;}
  /**
   * count skips creative claims, so they never use up the limit. overlaps uses 60 per axis, twice
   * the claim reach, so an accepted center keeps its cube apart from the others: centers 0 and 61
   * cover x -30..30 and 31..91.
   */
  public int count(UUID p){return (int)claims.stream().filter(c->c.owner.equals(p)&&!c.creative).count();} public boolean overlaps(ServerLevel lv,BlockPos p){String d=lv.dimension().location().toString();for(Claim c:claims)if(c.dimension.equals(d)&&Math.abs(c.center.getX()-p.getX())<=60&&Math.abs(c.center.getY()-p.getY())<=60&&Math.abs(c.center.getZ()-p.getZ())<=60)return true;return false;}
  /**
   * Creative claims bypass both the limit and the spacing test. A refusal returns false and
   * changes nothing. The stored position is an immutable copy.
   */
  public boolean add(ServerLevel lv,BlockPos p,UUID owner,UUID guild,boolean creative){if(!creative&&count(owner)>=2||!creative&&overlaps(lv,p))return false;claims.add(new Claim(lv.dimension().location().toString(),p.immutable(),owner,guild,creative));setDirty();return true;}
  /**
   * remove drops every claim centered exactly at p in this dimension and marks dirty only when one
   * was removed.
   */
  public void registerPlaced(ServerLevel lv,BlockPos p){} public void remove(ServerLevel lv,BlockPos p){String d=lv.dimension().location().toString();if(claims.removeIf(c->c.dimension.equals(d)&&c.center.equals(p)))setDirty();}
  /**
   * Returns the first covering claim in list order. Creative claims can overlap others, and then
   * the earlier claim wins.
   */
  public Claim at(ServerLevel lv,BlockPos p){String d=lv.dimension().location().toString();for(Claim c:claims)if(c.contains(d,p))return c;return null;}
  public Claim center(ServerLevel lv,BlockPos p){String d=lv.dimension().location().toString();for(Claim c:claims)if(c.dimension.equals(d)&&c.center.equals(p))return c;return null;}
  /**
   * Because the owner's guild is looked up on each call, a claim follows its owner into any new
   * guild. The result is null while the owner has no guild.
   */
  public UUID currentGuild(MinecraftServer s,Claim c){PlayerGuildData.Group g=PlayerGuildData.get(s).guild(c.owner);return g==null?null:g.id;}
  /** True if no claim covers p, or player is in the current guild of the claim's owner. An owner without a guild grants no access. */
  public boolean allowed(ServerLevel lv,BlockPos p,UUID player){Claim c=at(lv,p);if(c==null)return true;UUID g=currentGuild(lv.getServer(),c);PlayerGuildData.Group m=PlayerGuildData.get(lv.getServer()).guild(player);return g!=null&&m!=null&&m.id.equals(g);}  public boolean mayRemove(ServerLevel lv,BlockPos p,UUID player){Claim c=center(lv,p);return c==null||c.owner.equals(player);}
  /**
   * Uses the same 60-block spacing as overlaps but counts only claims whose owner's current guild
   * differs from guild. When guild is null, claims of guildless owners do not count, since
   * Objects.equals(null, null) is true.
   */
  public boolean overlapsOtherGuild(ServerLevel lv,BlockPos p,UUID guild){String d=lv.dimension().location().toString();for(Claim c:claims)if(c.dimension.equals(d)&&Math.abs(c.center.getX()-p.getX())<=60&&Math.abs(c.center.getY()-p.getY())<=60&&Math.abs(c.center.getZ()-p.getZ())<=60&&!Objects.equals(currentGuild(lv.getServer(),c),guild))return true;return false;}
}
