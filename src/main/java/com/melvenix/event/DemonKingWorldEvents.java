/*
 * Runs a per-player demon raid and random baby-zombie patrols from Forge event handlers. When a
 * player kills a patrol leader, that player gets DEMON_KING_CURSE. The player tick handler later
 * turns that curse into wave 1 of a raid and records a RaidState in RAIDS, keyed by player UUID.
 * Raid mobs carry "DemonRaidMob" and their owner's UUID string in persistent data, so each death
 * lowers that owner's alive count. The server tick handler then drives later waves and the bars in
 * RAID_BARS. Both maps are static, so every handler instance shares them.
 */
package com.melvenix.event;

import com.melvenix.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DemonKingWorldEvents {
    /**
     * wave is the 1-based wave number, alive counts mobs from that wave that have not died yet,
     * and nextWaveAt is the game time before which no new wave may spawn; death and serverTick
     * mutate these fields in place.
     */
    private static final class RaidState { int wave; int alive; long nextWaveAt; RaidState(int w,int a,long n){wave=w;alive=a;nextWaveAt=n;} }
    private static final Map<UUID, RaidState> RAIDS = new HashMap<>();
    private static final Map<UUID, ServerBossEvent> RAID_BARS = new HashMap<>();

    // Progress shows the remaining mobs relative to the size of the current wave.
    private static void updateBar(ServerPlayer player, RaidState state) { ServerBossEvent bar = RAID_BARS.computeIfAbsent(player.m_20148_(), id -> new ServerBossEvent(Component.m_237113_("Rey Demonio"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10)); if (!bar.m_8324_().contains(player)) bar.m_6543_(player); bar.m_6456_(Component.m_237113_("Rey Demonio - Oleada " + state.wave + "/5 - Restantes: " + state.alive)); bar.m_142711_(Math.max(0.0F, Math.min(1f, (float) state.alive / Math.max(1, 4 + state.wave * 2)))); bar.m_8321_(true); }
    /**
     * Taking the bar out of RAID_BARS first means a later updateBar for the same player builds a
     * fresh bar; an id with no bar is ignored.
     */
    private static void hideBar(UUID id) { ServerBossEvent bar = RAID_BARS.remove(id); if (bar != null) { bar.m_7706_(); bar.m_8321_(false); } }

    /**
     * The owner string is parsed back into a UUID, and a missing or malformed string throws inside
     * the try, so that kill simply is not counted. Clamping at 0 keeps alive from going negative
     * if extra deaths arrive. A raid mob still falls through to the leader check. The curse lasts
     * 20*60*30 = 36000 ticks, 30 minutes at 20 ticks per second, and is given only when the
     * source's m_7639_ entity is a ServerPlayer.
     */
    @SubscribeEvent public void death(LivingDeathEvent e){ if (e.getEntity().getPersistentData().m_128471_("DemonRaidMob")) { try { RaidState s = RAIDS.get(UUID.fromString(e.getEntity().getPersistentData().m_128461_("DemonRaidOwner"))); if (s != null) s.alive = Math.max(0, s.alive - 1); } catch (Exception ignored) {} } if(!(e.getSource().m_7639_() instanceof ServerPlayer p) || !e.getEntity().getPersistentData().m_128471_("DemonPatrolLeader")) return; p.m_7292_(new MobEffectInstance(ModEffects.DEMON_KING_CURSE.get(),20*60*30,0)); p.m_213846_(Component.m_237115_("message.melvenix.demon_curse_received")); }

    /**
     * Handles only the END phase on the server side. Every 100 ticks of f_19797_, a cursed player
     * who passes the m_8802_ position check and has no raid yet has the curse passed to m_21195_
     * and starts wave 1. Its state records the mobs actually spawned, up to 6, and a 100-tick
     * delay.
     */
    @SubscribeEvent public void tick(TickEvent.PlayerTickEvent e){ if(e.phase!=TickEvent.Phase.END||e.player.m_9236_().f_46443_||!(e.player instanceof ServerPlayer p)) return; if (p.f_19797_ % 100 == 0 && p.m_21023_(ModEffects.DEMON_KING_CURSE.get()) && p.m_284548_().m_8802_(p.m_20183_()) && !RAIDS.containsKey(p.m_20148_())) { p.m_21195_(ModEffects.DEMON_KING_CURSE.get()); int count = spawnRaid(p, 1); RAIDS.put(p.m_20148_(), new RaidState(1, count, p.m_284548_().m_46467_() + 100L)); updateBar(p, RAIDS.get(p.m_20148_())); p.m_213846_(Component.m_237115_("message.melvenix.demon_raid_started")); }
        // The patrol roll happens every 20*60*10 = 12000 ticks and succeeds when the random float
        // is below 0.22f, whether or not a raid is running.
        if(p.f_19797_%(20*60*10)==0&&p.m_217043_().m_188501_()<0.22f) spawnPatrol(p); }

    // Once a wave is cleared and its delay has passed, the next wave spawns; the raid ends after wave 5.
    @SubscribeEvent public void serverTick(TickEvent.ServerTickEvent e){ if (e.phase != TickEvent.Phase.END || e.getServer().m_129921_() % 20 != 0) return; for (var it = RAIDS.entrySet().iterator(); it.hasNext();) { var en = it.next(); ServerPlayer p = e.getServer().m_6846_().m_11259_(en.getKey()); if (p == null) { hideBar(en.getKey()); it.remove(); continue; } RaidState s = en.getValue(); updateBar(p, s); if (s.alive <= 0 && p.m_284548_().m_46467_() >= s.nextWaveAt) { if (s.wave >= 5) { hideBar(en.getKey()); p.m_213846_(Component.m_237115_("message.melvenix.demon_raid_victory")); it.remove(); continue; } s.wave++; s.alive = spawnRaid(p, s.wave); s.nextWaveAt = p.m_284548_().m_46467_() + 100L; } } }

    /**
     * Size is 4 plus m_188503_(3). The mobs sit at evenly spaced angles around a random base, for
     * example 90 degrees apart when size is 4. Each stands 3 plus m_188503_(3) blocks out, rounded
     * to the grid and placed on the heightmap surface. The i==0 mob is tagged as leader. Only mobs
     * that m_7967_ accepts are counted, and that count is what the message reports against size
     * and what the method returns.
     */
    public static int spawnPatrol(ServerPlayer p){ ServerLevel l=p.m_284548_(); int size=4+p.m_217043_().m_188503_(3); int count=0; double base=p.m_217043_().m_188500_()*Math.PI*2; for(int i=0;i<size;i++){ double a=base+(Math.PI*2*i/size); int d=3+p.m_217043_().m_188503_(3); int x=p.m_20183_().m_123341_()+(int)Math.round(Math.cos(a)*d); int z=p.m_20183_().m_123343_()+(int)Math.round(Math.sin(a)*d); int y=l.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,x,z); Zombie zombie=makeBabyZombie(l,p.m_217043_()); if(zombie!=null){ zombie.m_7678_(x+.5,y,z+.5,p.m_217043_().m_188501_()*360f,0); zombie.m_21530_(); zombie.getPersistentData().m_128379_("DemonPatrolMob", true); zombie.getPersistentData().m_128362_("DemonPatrolOwner", p.m_20148_()); if(i==0){ zombie.getPersistentData().m_128379_("DemonPatrolLeader", true); zombie.m_6593_(Component.m_237115_("entity.melvenix.demon_patrol_leader")); zombie.m_20340_(true); } if(l.m_7967_(zombie)){ count++; zombie.m_21573_().m_5624_(p,1.0);} } } p.m_213846_(Component.m_237113_("§6[Melvenix] §fPatrulla generada: "+count+"/"+size+" zombis peque\u00f1os.")); return count; }

    /**
     * It asks for 4 + wave*2 mobs, for example 6 in wave 1, 10 in wave 3 at 36-degree steps, and
     * 14 in wave 5. This is the same figure updateBar divides by. They form a ring of radius 18
     * with offsets truncated by the int cast. A null mob is skipped but still uses its angle slot.
     * The return value becomes RaidState.alive, so only mobs that were added are waited for.
     */
    private static int spawnRaid(ServerPlayer p, int wave) { ServerLevel l=p.m_284548_(); BlockPos c=p.m_20183_(); int count=4+wave*2; int spawned=0; for(int i=0;i<count;i++){ Mob m=makeEnemy(l,p.m_217043_(),i); if(m==null)continue; double a=(Math.PI*2*i/count); int x=c.m_123341_()+(int)(Math.cos(a)*18); int z=c.m_123343_()+(int)(Math.sin(a)*18); int y=l.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,x,z); m.m_7678_(x+.5,y,z+.5,p.m_217043_().m_188501_()*360f,0); m.m_21530_(); m.getPersistentData().m_128379_("DemonRaidMob", true); m.getPersistentData().m_128359_("DemonRaidOwner", p.m_20148_().toString()); if(l.m_7967_(m)) spawned++; } p.m_213846_(Component.m_237110_("message.melvenix.demon_raid_wave", wave)); return spawned; }
    /**
     * Returns null when m_20615_ yields none; otherwise it calls m_6863_(true) and, on a random
     * boolean, gives the main hand an item or leaves it empty with ItemStack.f_41583_.
     */
    public static Zombie makeBabyZombie(ServerLevel l, RandomSource r){ Zombie z=EntityType.f_20501_.m_20615_(l); if(z==null)return null; z.m_6863_(true); z.m_8061_(EquipmentSlot.MAINHAND, r.m_188499_()?new ItemStack(Items.f_42420_):ItemStack.f_41583_); return z; }
    /**
     * Every skeleton gets a main-hand item. On a random boolean it also gets a PotionUtils-marked
     * item in the offhand and the "MelvenixPoisonArcher" flag.
     */
    public static Skeleton makeSkeleton(ServerLevel l, RandomSource r){ Skeleton s=EntityType.f_20524_.m_20615_(l); if(s==null)return null; s.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_)); if(r.m_188499_()){ ItemStack poison=new ItemStack(Items.f_42738_); PotionUtils.m_43549_(poison, Potions.f_43584_); s.m_8061_(EquipmentSlot.OFFHAND, poison); s.getPersistentData().m_128379_("MelvenixPoisonArcher", true); } return s; }
    // Of every five enemies: three baby zombies, one skeleton, one other mob.
    public static Mob makeEnemy(ServerLevel l, RandomSource r, int index){ int type=Math.floorMod(index,5); if(type<3) return makeBabyZombie(l,r); if(type==3) return makeSkeleton(l,r); return EntityType.f_20495_.m_20615_(l); }
}
