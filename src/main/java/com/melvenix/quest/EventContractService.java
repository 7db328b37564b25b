/*
 * Runs a per-player wave fight for EVENT quests. begin picks a target column and stores it under
 * the MelvenixEvent key of the player's Melvenix data. tick then waits until the player comes
 * within 48 blocks, starts the fight, builds the arena and spawns wave 1. Each spawned mob is
 * tagged with its owner, quest and wave; onEventMobDeath and the periodic reconcileWave lower or
 * recount the Alive counter, and at zero advanceWave spawns the next wave or, after wave 4,
 * completes the quest and restores the arena. Boss bars live in a static map keyed by player UUID,
 * apart from the saved tag data.
 */
package com.melvenix.quest;

import com.melvenix.event.DemonKingWorldEvents;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Survival world event used by EVENT contracts: the player travels to the marked
 * coordinate and fights several waves of enemies there.
 */
public final class EventContractService {
    /**
     * Key of the event compound inside the player's Melvenix tag; a player holds at most one event
     * state at a time.
     */
    private static final String ROOT = "MelvenixEvent";
    /**
     * One boss bar per player UUID, held in memory only; updateBar creates an entry on first use
     * and removeBar drops it.
     */
    private static final Map<UUID, ServerBossEvent> BARS = new HashMap<>();

    private EventContractService() {}

    /**
     * Null-safe, so a registry lookup that yields null counts as not an event.
     */
    public static boolean isEvent(QuestDefinition q) {
        return q != null && q.type() == QuestType.EVENT;
    }

    /**
     * Replaces the whole MelvenixEvent compound, so wave progress, Finished and ArenaBuilt are all
     * reset. The target is a structure found by a tag search around the player with radius
     * argument 100; failing that, a point 900 to 1800 blocks away in a random direction.
     */
    public static void begin(ServerPlayer p, QuestDefinition q) {
        if (!isEvent(q)) return;
        CompoundTag d = p.getPersistentData().m_128469_("Melvenix");
        CompoundTag e = new CompoundTag();
        int x, z;
        BlockPos target = p.m_284548_().m_215011_(StructureTags.f_215889_, p.m_20183_(), 100, false);
        if (target != null) { x = target.m_123341_(); z = target.m_123343_(); }
        else {
            // Seeded from player UUID, game time and quest id, so the same inputs give the same
            // fallback point. Example: angle 0 and dist 900 put the target 900 blocks along +X
            // from the player.
            Random r = new Random(p.m_20148_().getMostSignificantBits() ^ p.m_9236_().m_46467_() ^ q.id().hashCode());
            double a = r.nextDouble() * Math.PI * 2.0;
            // nextInt(901) yields 0..900, so dist spans 900..1800 inclusive.
            int dist = 900 + r.nextInt(901);
            x = p.m_20183_().m_123341_() + (int) Math.round(Math.cos(a) * dist);
            z = p.m_20183_().m_123343_() + (int) Math.round(Math.sin(a) * dist);
        }
        e.m_128359_("Quest", q.id());
        e.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        // Y is not stored yet; tick records it from the surface when the fight starts.
        e.m_128405_("X", x); e.m_128405_("Z", z); e.m_128405_("Wave", 0); e.m_128405_("Alive", 0); e.m_128405_("Total", 0); e.m_128379_("Started", false);
        // Writing d back makes sure the Melvenix tag exists even when it was absent before.
        d.m_128365_(ROOT, e); p.getPersistentData().m_128365_("Melvenix", d);
        p.m_213846_(Component.m_237110_("message.melvenix.event_target", x, z));
    }

    /**
     * restoreArena must run before the state is removed, because it reads ArenaBlocks,
     * PreviousTime and Dimension from that same compound; the other order would leave the arena
     * blocks and the midnight time in place.
     */
    public static void clear(ServerPlayer p) {
        restoreArena(p);
        CompoundTag d = p.getPersistentData().m_128469_("Melvenix"); d.m_128473_(ROOT); p.getPersistentData().m_128365_("Melvenix", d); removeBar(p);
    }

    /**
     * Work is gated on the player's tick counter: a distance reminder every 200 ticks, particles
     * and marking every 10, a recount every 100.
     */
    public static void tick(ServerPlayer p) {
        String active = GuildPlayerData.activeQuest(p);
        // With no active quest or a non-event quest, any arena is undone and the bar hidden, so
        // leaving the quest mid-fight cleans up.
        if (active.isBlank()) { restoreArena(p); removeBar(p); return; }
        QuestDefinition q = QuestRegistry.get(active);
        if (!isEvent(q)) { restoreArena(p); removeBar(p); return; }
        CompoundTag d = p.getPersistentData().m_128469_("Melvenix");
        // The first tick for a quest only creates the state; the fight starts on later ticks.
        if (!d.m_128441_(ROOT)) { begin(p, q); return; }
        CompoundTag e = d.m_128469_(ROOT);
        // A stored event for a different quest is torn down and replaced.
        if (!q.id().equals(e.m_128461_("Quest"))) {
            restoreArena(p);
            begin(p, q);
            return;
        }
        // In another dimension nothing happens, not even the bar update.
        if (!p.m_9236_().m_46472_().m_135782_().toString().equals(e.m_128461_("Dimension"))) return;
        int x = e.m_128451_("X"), z = e.m_128451_("Z");
        double dx = p.m_20185_() - (x + 0.5), dz = p.m_20189_() - (z + 0.5);
        double dist2 = dx * dx + dz * dz;
        // Horizontal radius of 48 compared squared. Example: dx=30, dz=40 gives 2500 > 2304, so a
        // player 50 blocks away still gets the distance message.
        if (dist2 > 48 * 48) {
            if (p.f_19797_ % 200 == 0) p.m_213846_(Component.m_237110_("message.melvenix.event_distance", (int) Math.sqrt(dist2), x, z));
            return;
        }
        // Finished wins, so a completed event sits idle until the quest changes.
        if (e.m_128471_("Finished")) { removeBar(p); return; }
        // Runs once per event. Y and Started are saved before setupArena and spawnWave, which
        // reread the compound from player data and need Y for placement.
        if (!e.m_128471_("Started")) { e.m_128405_("Y", surface(p.m_284548_(), x, z)); e.m_128379_("Started", true); d.m_128365_(ROOT, e); p.getPersistentData().m_128365_("Melvenix", d); p.m_213846_(Component.m_237115_("message.melvenix.event_started")); p.m_6330_(ModSounds.DEMON_KING_BATTLE.get(), SoundSource.MUSIC, 1.0F, 1.0F); setupArena(p, q); spawnWave(p, q, 1); }
        if (p.f_19797_ % 10 == 0) { renderCircle(p.m_284548_(), x, e.m_128451_("Y"), z); keepMarked(p, e); }
        // reconcileWave may rewrite the compound in player data, so e is reread to get its current
        // Alive value.
        if (p.f_19797_ % 100 == 0 && e.m_128451_("Wave") > 0) { reconcileWave(p, q); e = p.getPersistentData().m_128469_("Melvenix").m_128469_(ROOT); }
        if (!e.m_128471_("Finished")) updateBar(p, e.m_128451_("Alive"), Math.max(1, e.m_128451_("Total")));
    }

    /**
     * Returns true for every tagged event mob, even when its death is not counted (bad owner,
     * owner offline, quest changed, old wave); false only for untagged mobs.
     */
    public static boolean onEventMobDeath(LivingEntity mob) {
        CompoundTag t = mob.getPersistentData();
        if (!t.m_128471_("MelvenixEventMob")) return false;
        // A malformed owner string makes UUID.fromString throw; the death is then ignored.
        UUID owner; try { owner = UUID.fromString(t.m_128461_("MelvenixEventOwner")); } catch (Exception ex) { return true; }
        if (!(mob.m_9236_() instanceof ServerLevel sl)) return true;
        ServerPlayer p = sl.m_7654_().m_6846_().m_11259_(owner); if (p == null) return true;
        String active = GuildPlayerData.activeQuest(p); QuestDefinition q = QuestRegistry.get(active);
        if (!isEvent(q) || !active.equals(t.m_128461_("MelvenixEventQuest"))) return true;
        CompoundTag d = p.getPersistentData().m_128469_("Melvenix"), e = d.m_128469_(ROOT);
        // The wave check keeps leftovers from earlier waves from lowering the current wave's
        // count.
        if (e.m_128471_("Finished") || e.m_128451_("Wave") != t.m_128451_("MelvenixEventWave")) return true;
        // Clamped at 0, so a kill counted after a reconcile recount cannot go negative.
        int alive = Math.max(0, e.m_128451_("Alive") - 1); e.m_128405_("Alive", alive); d.m_128365_(ROOT, e); p.getPersistentData().m_128365_("Melvenix", d);
        updateBar(p, alive, Math.max(1, e.m_128451_("Total")));
        // With 1 to 5 left, owned event mobs near the target get a 1200-tick effect.
        if (alive <= 5 && alive > 0) markRemaining(sl, p, e);
        if (alive == 0) advanceWave(p, q, e);
        return true;
    }

    /**
     * Wave 4 is the last: zero alive there marks Finished, credits one progress point, syncs the
     * contract paper and restores the arena; lower waves spawn wave + 1. The Finished guard keeps
     * a second call from crediting twice.
     */
    private static void advanceWave(ServerPlayer p, QuestDefinition q, CompoundTag e) {
        if (e.m_128471_("Finished")) return;
        int wave = e.m_128451_("Wave");
        if (wave >= 4) {
            e.m_128379_("Finished", true); CompoundTag d = p.getPersistentData().m_128469_("Melvenix"); d.m_128365_(ROOT, e); p.getPersistentData().m_128365_("Melvenix", d);
            GuildPlayerData.progress(p, 1); ContractPaperService.sync(p); p.m_213846_(Component.m_237115_("message.melvenix.event_complete"));
            restoreArena(p);
            p.m_6330_(SoundEvents.f_12496_, SoundSource.PLAYERS, 1, 0.8F);
            removeBar(p);
        } else spawnWave(p, q, wave + 1);
    }

    /**
     * Recounts live mobs of the current wave, owner and quest in a box around the target (64
     * blocks sideways, 64 down, 96 up), so mobs gone without passing through onEventMobDeath do
     * not stall the wave.
     */
    private static void reconcileWave(ServerPlayer p, QuestDefinition q) {
        CompoundTag d = p.getPersistentData().m_128469_("Melvenix"), e = d.m_128469_(ROOT);
        if (!e.m_128471_("Started") || e.m_128471_("Finished") || e.m_128451_("Wave") <= 0) return;
        int x = e.m_128451_("X"), y = e.m_128451_("Y"), z = e.m_128451_("Z"), wave = e.m_128451_("Wave");
        AABB box = new AABB(x - 64, y - 64, z - 64, x + 64, y + 96, z + 64);
        int found = p.m_284548_().m_6443_(LivingEntity.class, box, m -> m.m_6084_() && m.getPersistentData().m_128471_("MelvenixEventMob") && p.m_20148_().toString().equals(m.getPersistentData().m_128461_("MelvenixEventOwner")) && q.id().equals(m.getPersistentData().m_128461_("MelvenixEventQuest")) && m.getPersistentData().m_128451_("MelvenixEventWave") == wave).size();
        if (found != e.m_128451_("Alive")) { e.m_128405_("Alive", found); d.m_128365_(ROOT, e); p.getPersistentData().m_128365_("Melvenix", d); }
        // found == 0 also covers a wave whose mobs all failed to spawn.
        if (found == 0) advanceWave(p, q, e);
    }

    /**
     * Waves 1 to 3 spawn min(18, 4 + 2 * rank ordinal + 2 * wave); e.g. ordinal 2, wave 3 gives 4
     * + 4 + 6 = 14. Wave 4 is the boss wave: 4 mobs for S, 2 for A, otherwise 1.
     */
    private static void spawnWave(ServerPlayer p, QuestDefinition q, int wave) {
        ServerLevel sl = p.m_284548_(); CompoundTag d = p.getPersistentData().m_128469_("Melvenix"), e = d.m_128469_(ROOT);
        int x = e.m_128451_("X"), z = e.m_128451_("Z"), y = e.m_128451_("Y"); GuildRank rank = q.rank();
        int count = wave == 4 ? (rank == GuildRank.S ? 4 : rank == GuildRank.A ? 2 : 1) : Math.min(18, 4 + rank.ordinal() * 2 + wave * 2);
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            // For S the fourth boss (i == 3) uses a different entity type; the other S bosses
            // share A's type.
            Mob mob = wave == 4 && rank == GuildRank.S ? (i == 3 ? EntityType.f_20496_.m_20615_(sl) : EntityType.f_217015_.m_20615_(sl)) : wave == 4 && rank == GuildRank.A ? EntityType.f_217015_.m_20615_(sl) : createVanillaEnemy(sl, p, wave == 4, i);
            if (mob == null) continue;
            // Mobs are spread evenly by angle on radii 7, 10 or 13 chosen by i % 3. Example: count
            // 4, i = 1 gives angle π/2 and radius 10, so the spawn is at (x, z + 10).
            double ang = Math.PI * 2 * i / Math.max(1, count), rad = 7 + (i % 3) * 3;
            int sx = x + (int) Math.round(Math.cos(ang) * rad), sz = z + (int) Math.round(Math.sin(ang) * rad);
            int sy = surface(sl, sx, sz);
            // Placed one block above the surface height of its own column.
            mob.m_7678_(sx + 0.5, sy + 1, sz + 0.5, p.m_217043_().m_188501_() * 360F, 0);
            mob.m_21530_();
            mob.m_20340_(true);
            // A 72000-tick effect at amplifier 0, with ambient and visible flags off.
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 72000, 0, false, false));
            // These tags are what onEventMobDeath, reconcileWave, markRemaining and keepMarked
            // match on; the wave number tells stale mobs apart.
            mob.getPersistentData().m_128379_("MelvenixEventMob", true); mob.getPersistentData().m_128359_("MelvenixEventOwner", p.m_20148_().toString()); mob.getPersistentData().m_128359_("MelvenixEventQuest", q.id()); mob.getPersistentData().m_128405_("MelvenixEventWave", wave);
            if (wave != 4) mob.m_6593_(Component.m_237113_("§c[Rey Demonio] §f" + mob.m_6095_().m_20676_().getString()));
            // Boss stats are only raised, never lowered: max health at least 80 + 35 * ordinal,
            // attack at least 8 + 3 * ordinal, and health is refilled to the new maximum.
            if (wave == 4) { mob.m_6593_(Component.m_237113_("§4[Rey Demonio] §f" + mob.m_6095_().m_20676_().getString())); mob.m_20340_(true); AttributeInstance hp = mob.m_21051_(Attributes.f_22276_); if (hp != null) { hp.m_22100_(Math.max(hp.m_22115_(), 80 + rank.ordinal() * 35)); mob.m_21153_(mob.m_21233_()); } AttributeInstance atk = mob.m_21051_(Attributes.f_22281_); if (atk != null) atk.m_22100_(Math.max(atk.m_22115_(), 8 + rank.ordinal() * 3)); }
            // Only mobs actually added to the level count toward Alive and Total.
            if (sl.m_7967_(mob)) spawned++;
        }
        // Alive and Total both become the spawned count; a wave with zero spawns is advanced by
        // the next reconcile.
        e.m_128405_("Wave", wave); e.m_128405_("Alive", spawned); e.m_128405_("Total", spawned); d.m_128365_(ROOT, e); p.getPersistentData().m_128365_("Melvenix", d); updateBar(p, spawned, Math.max(1, spawned));
        p.m_213846_(Component.m_237110_(wave == 4 ? "message.melvenix.event_boss" : "message.melvenix.event_wave", wave, spawned));
        p.m_6330_(wave == 4 ? SoundEvents.f_12563_ : SoundEvents.f_12355_.m_203334_(), SoundSource.HOSTILE, 1, wave == 4 ? 0.65F : 1.0F);
    }

    private static Mob createVanillaEnemy(ServerLevel sl, ServerPlayer p, boolean boss, int i) {
        // Event mobs come from the Demon King event enemy pool; the boss wave uses a baby zombie.
        if (boss) return DemonKingWorldEvents.makeBabyZombie(sl, p.m_217043_());
        return DemonKingWorldEvents.makeEnemy(sl, p.m_217043_(), i);
    }

    /**
     * Progress is alive / total clamped to [0, 1]; e.g. 3 of 12 left shows 0.25. The player is
     * re-added as a viewer whenever missing.
     */
    private static void updateBar(ServerPlayer p, int alive, int total) {
        ServerBossEvent b = BARS.computeIfAbsent(p.m_20148_(), u -> { ServerBossEvent bar = new ServerBossEvent(Component.m_237113_("Rey Demonio"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS); bar.m_6543_(p); return bar; });
        if (!b.m_8324_().contains(p)) b.m_6543_(p);
        b.m_6456_(Component.m_237113_("Rey Demonio - Enemigos restantes: " + alive));
        b.m_142711_(Math.max(0F, Math.min(1F, alive / (float) Math.max(1, total))));
        b.m_8321_(true);
    }
    /**
     * Removes the player as viewer and hides the bar; does nothing when no bar exists.
     */
    private static void removeBar(ServerPlayer p) { ServerBossEvent b = BARS.remove(p.m_20148_()); if (b != null) { b.m_6539_(p); b.m_8321_(false); } }

    /**
     * Matches on owner only, not quest or wave, inside a box 64 blocks sideways and 32 up and
     * down.
     */
    private static void markRemaining(ServerLevel sl, ServerPlayer owner, CompoundTag e) {
        int x = e.m_128451_("X"), y = e.m_128451_("Y"), z = e.m_128451_("Z"); AABB box = new AABB(x - 64, y - 32, z - 64, x + 64, y + 32, z + 64);
        for (LivingEntity le : sl.m_6443_(LivingEntity.class, box, entity -> entity.getPersistentData().m_128471_("MelvenixEventMob") && owner.m_20148_().toString().equals(entity.getPersistentData().m_128461_("MelvenixEventOwner")))) le.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 1200, 0, false, false));
    }

    /**
     * The ArenaBuilt guard keeps a second build from saving already replaced blocks as the
     * originals.
     */
    private static void setupArena(ServerPlayer p, QuestDefinition q) {
        CompoundTag root = p.getPersistentData().m_128469_("Melvenix");
        CompoundTag e = root.m_128469_(ROOT);
        if (e.m_128471_("ArenaBuilt")) return;

        ServerLevel sl = p.m_284548_();
        int x = e.m_128451_("X");
        int z = e.m_128451_("Z");
        ListTag changed = new ListTag();

        // Temporary arena for high ranks: replaces surface blocks on a grid around the
        // target. The original blocks are saved and restored after the event.
        boolean highRank = q.rank() == GuildRank.A || q.rank() == GuildRank.S;
        if (highRank) {
            // Grid of step 6 over ±36, kept within a radius-36 circle; each sample replaces the
            // block just below the surface.
            for (int dx = -36; dx <= 36; dx += 6) {
                for (int dz = -36; dz <= 36; dz += 6) {
                    if (dx * dx + dz * dz > 36 * 36) continue;
                    int xx = x + dx;
                    int zz = z + dz;
                    int yy = surface(sl, xx, zz) - 1;
                    BlockPos at = new BlockPos(xx, yy, zz);
                    BlockState old = sl.m_8055_(at);
                    // Positions failing these checks are neither changed nor saved, so
                    // restoreArena never touches them.
                    if (old.m_60795_() || old.m_155947_() || old.m_60800_(sl, at) < 0F) continue;
                    CompoundTag saved = new CompoundTag();
                    // Position is saved as a packed long and the block state as a tag, both read
                    // back by restoreArena.
                    saved.m_128356_("Pos", at.m_121878_());
                    saved.m_128365_("State", NbtUtils.m_129202_(old));
                    changed.add(saved);
                    // Block chosen by dx + dz: multiples of 24 get the first, other multiples of
                    // 18 the second, the rest the third. Example: dx=12, dz=12 sums to 24, the
                    // first; dx=6, dz=12 sums to 18, the second.
                    sl.m_7731_(at, ((dx + dz) % 24 == 0) ? Blocks.f_220858_.m_49966_() : ((dx + dz) % 18 == 0 ? Blocks.f_152500_.m_49966_() : Blocks.f_220855_.m_49966_()), 3);
                }
            }
        }

        // The fight takes place at midnight; restoreArena puts the previous time back.
        long dayTime = sl.m_46468_();
        // Rounds down to the start of the current day and adds 18000; e.g. day time 30000 gives
        // 24000 + 18000 = 42000.
        long midnight = (dayTime / 24000L) * 24000L + 18000L;
        e.m_128365_("ArenaBlocks", changed);
        e.m_128379_("ArenaBuilt", true);
        // Day time and game time are both saved so restoreArena can add the game time that passed
        // during the fight.
        e.m_128356_("PreviousTime", sl.m_46468_());
        e.m_128356_("ArenaStartGameTime", sl.m_46467_());
        root.m_128365_(ROOT, e);
        p.getPersistentData().m_128365_("Melvenix", root);
        sl.m_8615_(midnight);
    }

    private static void restoreArena(ServerPlayer p) {
        CompoundTag root = p.getPersistentData().m_128469_("Melvenix");
        if (!root.m_128441_(ROOT)) return;
        CompoundTag e = root.m_128469_(ROOT);
        if (!e.m_128471_("ArenaBuilt")) return;
        // The arena is restored in its own dimension, wherever the player stands.
        ServerLevel sl = p.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(e.m_128461_("Dimension"))));
        if (sl == null) return;
        // Type 10 selects compound entries.
        ListTag list = e.m_128437_("ArenaBlocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag saved = list.m_128728_(i);
            BlockPos at = BlockPos.m_122022_(saved.m_128454_("Pos"));
            // A saved block is put back only if one of the three arena blocks is still there, so
            // blocks changed since are left alone.
            if (sl.m_8055_(at).m_60713_(Blocks.f_220855_) || sl.m_8055_(at).m_60713_(Blocks.f_152500_) || sl.m_8055_(at).m_60713_(Blocks.f_220858_)) {
                BlockState old = NbtUtils.m_247651_(sl.m_9598_().m_255025_(Registries.f_256747_), saved.m_128469_("State"));
                sl.m_7731_(at, old, 3);
            }
        }
        // Example: previous time 6000 and a fight of 3000 game ticks give day time 9000, as if the
        // clock had kept running.
        sl.m_8615_(e.m_128454_("PreviousTime") + Math.max(0L, sl.m_46467_() - e.m_128454_("ArenaStartGameTime")));
        // Only ArenaBuilt is cleared; ArenaBlocks remains until setupArena overwrites it on the
        // next build.
        e.m_128379_("ArenaBuilt", false);
        root.m_128365_(ROOT, e);
        p.getPersistentData().m_128365_("Melvenix", root);
    }

    /**
     * Three rings of 144 particles at radii 45, 33 and 21, plus 8 points with count 3 on the outer
     * ring, all 34 blocks above the stored Y.
     */
    private static void renderCircle(ServerLevel sl, int x, int y, int z) { int radius = 45; for (int ring = 0; ring < 3; ring++){ int r=radius-ring*12; for (int i = 0; i < 144; i++) { double a = Math.PI * 2 * i / 144.0; sl.m_8767_(ParticleTypes.f_123809_, x + 0.5 + Math.cos(a) * r, y + 34, z + 0.5 + Math.sin(a) * r, 1, 0, 0, 0, 0); } } for (int i=0;i<8;i++){double a=Math.PI*2*i/8.0; sl.m_8767_(ParticleTypes.f_123809_,x+.5+Math.cos(a)*radius,y+34,z+.5+Math.sin(a)*radius,3,0,0,0,0);} }
    /**
     * Every 10 ticks, refreshes a 220-tick effect on the player's event mobs within 128 blocks
     * sideways over the full build height, so the effect does not lapse while the player stays
     * near.
     */
    private static void keepMarked(ServerPlayer p, CompoundTag e) { ServerLevel sl = p.m_284548_(); int x = e.m_128451_("X"), z = e.m_128451_("Z"); AABB box = new AABB(x-128, sl.m_141937_(), z-128, x+128, sl.m_151558_(), z+128); for (LivingEntity mob : sl.m_6443_(LivingEntity.class, box, m -> m.getPersistentData().m_128471_("MelvenixEventMob") && p.m_20148_().toString().equals(m.getPersistentData().m_128461_("MelvenixEventOwner")))) { mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 220, 0, false, false)); mob.m_20340_(true); } }
    /**
     * The heightmap that ignores leaves gives the column top without tree canopies.
     */
    private static int surface(ServerLevel sl, int x, int z) { return sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z); }
}
