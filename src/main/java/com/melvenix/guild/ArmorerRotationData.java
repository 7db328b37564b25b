/*
 * Tracks a server-wide armorer stock rotation that is saved with the world and tied to wall-clock
 * time in the configured time zone. The period key is the count of local hours divided by the
 * configured rotation length. Every accessor first calls ensure, which clears rerolls and purchase
 * counts once the period changes. Purchases are counted per slot against a stock the caller passes
 * in, and refresh rerolls the key within a period.
 */
package com.melvenix.guild;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Hours are counted as epoch day times 24 plus the local hour. For example, day 19000 at 13:00
 * gives 456013; with 6-hour rotations the key is 76002 and the next boundary is 456018, which is
 * 18:00 the same day. key XORs the base key with reroll times a fixed constant, so reroll 0
 * returns the base key unchanged. buy never checks stock; only canBuy and remaining compare
 * against it. load falls back to the "Key" int when "BaseKey" is absent and skips entries that are
 * not integer "slot=count" pairs; saving writes both names.
 */
public class ArmorerRotationData extends SavedData{public static final String ID="melvenix_armorer_rotation";private int baseKey=-1;private int reroll=0;private final Map<Integer,Integer>buys=new HashMap<>();private static ZonedDateTime now(){return ZonedDateTime.now(ZoneId.of(GuildConfig.armorerTimeZone()));}private static long bucket(ZonedDateTime z){return z.toLocalDate().toEpochDay()*24L+z.getHour();}public static int currentKey(){long h=GuildConfig.armorerRotationHours();return(int)Math.floorDiv(bucket(now()),h);}public static long millisRemaining(){ZonedDateTime n=now();long h=GuildConfig.armorerRotationHours(),b=bucket(n),next=(Math.floorDiv(b,h)+1)*h,day=Math.floorDiv(next,24),hh=Math.floorMod(next,24);ZonedDateTime target=LocalDate.ofEpochDay(day).atTime((int)hh,0).atZone(n.getZone());return Math.max(0,Duration.between(n,target).toMillis());}private void ensure(){int k=currentKey();if(k!=baseKey){baseKey=k;reroll=0;buys.clear();m_77762_();}}public int key(){ensure();return reroll==0?baseKey:(baseKey^(reroll*0x9E3779B9));}public int reroll(){ensure();return reroll;}public boolean canBuy(int slot,int stock){ensure();return buys.getOrDefault(slot,0)<stock;}public int remaining(int slot,int stock){ensure();return Math.max(0,stock-buys.getOrDefault(slot,0));}public void buy(int slot){ensure();buys.put(slot,buys.getOrDefault(slot,0)+1);m_77762_();}public void refresh(){ensure();reroll++;buys.clear();m_77762_();}public static ArmorerRotationData get(MinecraftServer s){ArmorerRotationData d=s.m_129783_().m_8895_().m_164861_(ArmorerRotationData::load,ArmorerRotationData::new,ID);d.ensure();return d;}public static ArmorerRotationData load(CompoundTag t){ArmorerRotationData d=new ArmorerRotationData();d.baseKey=t.m_128425_("BaseKey",3/*int tag*/)?t.m_128451_("BaseKey"):t.m_128451_("Key");d.reroll=t.m_128451_("Reroll");ListTag l=t.m_128437_("GlobalBuys",8/*string tag*/);for(int i=0;i<l.size();i++){String s=l.m_128778_(i);int eq=s.indexOf('=');if(eq>0)try{d.buys.put(Integer.parseInt(s.substring(0,eq)),Integer.parseInt(s.substring(eq+1)));}catch(Exception ignored){}}return d;}public CompoundTag m_7176_(CompoundTag t){ensure();t.m_128405_("BaseKey",baseKey);t.m_128405_("Key",baseKey);t.m_128405_("Reroll",reroll);ListTag l=new ListTag();buys.forEach((k,v)->l.add(StringTag.m_129297_(k+"="+v)));t.m_128365_("GlobalBuys",l);return t;}}
