/*
 * Builds one guild house from a biome-specific template beside a village and then guards its
 * recorded box against changes. A server player's periodic tick, or a direct call to generate,
 * finds a village and runs place, which searches for level ground, clears it, places and rotates
 * the template, lays a foundation and records the bounds. The per-level State keeps the house
 * boxes and the village chunks already handled, and the break, place and explosion handlers
 * consult those same boxes. State must be marked dirty after each change so it is saved.
 */
package com.melvenix.world;

import com.melvenix.Melvenix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Places guild houses near villages and protects them from breaking, placing and explosions.
 */
public final class VillageGuildInjector {
    /**
     * Percent chance per village of trying at all; a roll of 0–99 at or above this value marks the
     * village handled with no house.
     */
    private static final int CHANCE_PERCENT = 100;
    /**
     * Key under which State is stored in the level's saved data; worlds saved under another key
     * start with no houses and no checked villages.
     */
    private static final String DATA_NAME = "melvenix_guild_houses_v297";
    /**
     * Block id from the arcanebound mod, looked up only when that mod is loaded.
     */
    private static final ResourceLocation CIRCLE = new ResourceLocation("arcanebound", "travel_circle");

    /**
     * Box of one placed house with inclusive min and max corners, so contains accepts positions on
     * every face.
     */
    private static final class Record { final BlockPos village, min, max; Record(BlockPos v, BlockPos a, BlockPos b){village=v;min=a;max=b;} boolean contains(BlockPos p){ return p.m_123341_()>=min.m_123341_()&&p.m_123341_()<=max.m_123341_()&&p.m_123342_()>=min.m_123342_()&&p.m_123342_()<=max.m_123342_()&&p.m_123343_()>=min.m_123343_()&&p.m_123343_()<=max.m_123343_(); } }

    public static final class State extends SavedData {
        final Set<Long> checked = new HashSet<>();
        final List<Record> houses = new ArrayList<>();
        /**
         * Rebuilds State from the tag written by the save method below; "Houses" is read as a list
         * of compound tags (type 10), one per Record.
         */
        static State load(CompoundTag tag){ State s=new State(); for(long k:tag.m_128467_("Checked")) s.checked.add(k); ListTag list=tag.m_128437_("Houses",10); for(int i=0;i<list.size();i++){ CompoundTag c=list.m_128728_(i); s.houses.add(new Record(BlockPos.m_122022_(c.m_128454_("Village")),BlockPos.m_122022_(c.m_128454_("Min")),BlockPos.m_122022_(c.m_128454_("Max")))); } return s; }
        @Override public CompoundTag m_7176_(CompoundTag tag){ tag.m_128388_("Checked", checked.stream().mapToLong(Long::longValue).toArray()); ListTag list=new ListTag(); for(Record r:houses){CompoundTag c=new CompoundTag();c.m_128356_("Village",r.village.m_121878_());c.m_128356_("Min",r.min.m_121878_());c.m_128356_("Max",r.max.m_121878_());list.add(c);} tag.m_128365_("Houses",list); return tag; }
        /**
         * Linear scan over every house, so each protection check costs one box test per recorded
         * house.
         */
        boolean protectedAt(BlockPos p){ for(Record r:houses) if(r.contains(p)) return true; return false; }
    }
    /**
     * Loads this level's State once and reuses it, or creates an empty one when none is saved.
     */
    private static State state(ServerLevel level){ return level.m_8895_().m_164861_(State::load, State::new, DATA_NAME); }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent e) {
        // Runs at most once per 600 of the player's own ticks, only on the server and only in the
        // tick's END phase.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 600 != 0) return;
        ServerLevel level = p.m_284548_(); if (!level.m_46472_().equals(Level.f_46428_)) return;
        // Asks for the nearest village with a search radius of 32; gives up quietly when none is
        // found.
        BlockPos village = level.m_215011_(StructureTags.f_215889_, p.m_20183_(), 32, false); if (village == null) return;
        State s = state(level);
        // Keys the village by its chunk column, with y fixed at 0; a village at x=100, z=-40 gives
        // chunk (6, -3).
        long key = BlockPos.m_121882_(village.m_123341_() >> 4, 0, village.m_123343_() >> 4);
        if (s.checked.contains(key)) return;
        // Seeding from the world seed and the chunk key gives the same rolls and candidate spots
        // for a village every time.
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ key ^ 0x41B1C03L);
        if (random.m_188503_(100) >= CHANCE_PERCENT) { s.checked.add(key); s.m_77762_(); return; }
        boolean placed = place(level, village, random, s);
        // A failed placement is not recorded, so the village is tried again on a later tick.
        if (placed) { s.checked.add(key); s.m_77762_(); }
    }

    /**
     * Places a house on demand, treating originNear as the village centre, and refuses when that
     * point already lies inside a recorded house.
     */
    public static boolean generate(ServerLevel level, BlockPos originNear) {
        State s = state(level);
        for (Record r : s.houses) if (r.contains(originNear)) return false;
        boolean ok = place(level, originNear, RandomSource.m_216335_(level.m_7328_() ^ originNear.m_121878_()), s);
        if (ok) s.m_77762_();
        return ok;
    }

    /**
     * Returns true only after a house has been placed and recorded; up to 256 candidate spots are
     * tried in rings around the village.
     */
    private static boolean place(ServerLevel level, BlockPos village, RandomSource random, State state) {
        String biome = "plains";
        Holder<Biome> b = level.m_204166_(village);
        // Any biome other than these four falls back to the plains template.
        if (b.m_203565_(Biomes.f_48203_)) biome = "desert";
        else if (b.m_203565_(Biomes.f_48157_)) biome = "savanna";
        else if (b.m_203565_(Biomes.f_186761_)) biome = "snowy";
        else if (b.m_203565_(Biomes.f_48206_)) biome = "taiga";
        ResourceLocation id = new ResourceLocation("melvenix", "guild_house_" + biome);
        StructureTemplate template = level.m_215082_().m_230359_(id);
        Vec3i size = template.m_163801_();
        // A footprint under 5 blocks wide or deep is treated as a missing or broken template.
        if (size.m_123341_() < 5 || size.m_123343_() < 5) { Melvenix.LOGGER.error("Guild house template {} is missing or invalid", id); return false; }
        for (int attempt = 0; attempt < 256; attempt++) {
            // Within each ring of 32 attempts the angle steps a thirty-second of a turn per
            // attempt, plus random jitter of up to one more step, so each ring sweeps a full
            // circle.
            double angle = Math.PI * 2.0 * (attempt / 32.0 + random.m_188500_() / 32.0);
            // Radius grows 5 blocks per ring plus 0–4 random, from 65 on the first ring up to at
            // most 104 on the eighth.
            int radius = 65 + (attempt / 32) * 5 + random.m_188503_(5);
            int x = village.m_123341_() + (int)(Math.cos(angle) * radius);
            int z = village.m_123343_() + (int)(Math.sin(angle) * radius);
            Direction entrance = entranceSide(template);
            double villageDX = village.m_123341_() - (x + template.m_163801_().m_123341_() / 2.0);
            double villageDZ = village.m_123343_() - (z + template.m_163801_().m_123343_() / 2.0);
            Direction towardVillage = Math.abs(villageDX) >= Math.abs(villageDZ) ? (villageDX >= 0 ? Direction.EAST : Direction.WEST) : (villageDZ >= 0 ? Direction.SOUTH : Direction.NORTH);
            // Turns the template so the side nearest a door faces the village, measured from the
            // footprint centre. The turn is chosen first because a quarter turn swaps width and
            // depth, and the footprint sampled, checked, cleared and recorded below is the turned one.
            Rotation rotation = rotationFromTo(entrance, towardVillage);
            // The rotated size is what every later footprint loop uses.
            size = template.m_163808_(rotation);
            int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
            boolean loaded = true;
            // Samples the surface on a coarse grid, stepping about a third of each side; a width
            // of 11 gives steps of 3 at dx 0, 3, 6 and 9. Each sampled chunk is loaded before its
            // height is read.
            for (int dx = 0; dx < size.m_123341_() && loaded; dx += Math.max(1, size.m_123341_() / 3)) {
                for (int dz = 0; dz < size.m_123343_(); dz += Math.max(1, size.m_123343_() / 3)) {
                    BlockPos sample = new BlockPos(x + dx, 64, z + dz);
                    level.m_6325_(sample.m_123341_() >> 4, sample.m_123343_() >> 4);
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
            // Rejects ground whose sampled heights differ by more than 8; heights 64 to 70 pass
            // and give floorY 67 with the origin at 68.
            if (maxY - minY > 8) continue;
            int floorY = (minY + maxY) / 2;
            BlockPos origin = new BlockPos(x, floorY + 1, z);
            boolean obstructed = false;
            // Checks every second column at floor level; any block entity or fluid rejects the
            // spot.
            for (int dx = 0; dx < size.m_123341_() && !obstructed; dx += 2) for (int dz = 0; dz < size.m_123343_(); dz += 2) {
                BlockPos ground = new BlockPos(x + dx, floorY, dz + z); if (level.m_7702_(ground) != null || !level.m_6425_(ground).m_76178_()) { obstructed = true; break; }
            }
            if (obstructed) continue;
            boolean overlaps = false;
            for (Record house : state.houses) {
                // Candidate box starts one below the origin to cover the foundation layer; the
                // existing box's max is raised by one because Record bounds are inclusive.
                var candidate = new AABB(origin.m_123341_(), origin.m_123342_() - 1, origin.m_123343_(), origin.m_123341_() + size.m_123341_(), origin.m_123342_() + size.m_123342_(), origin.m_123343_() + size.m_123343_());
                var existing = new AABB(house.min, house.max.m_7918_(1, 1, 1));
                if (candidate.m_82381_(existing)) { overlaps = true; break; }
            }
            if (overlaps) continue;
            // Clears the footprint to air from the origin up to two blocks above the template's
            // height.
            for (int dx = 0; dx < size.m_123341_(); dx++) for (int dz = 0; dz < size.m_123343_(); dz++) for (int dy = -1; dy <= size.m_123342_() + 2; dy++) {
                BlockPos clear = origin.m_7918_(dx, dy, dz); if (dy >= 0) level.m_7731_(clear, Blocks.f_50016_.m_49966_(), 3);
            }
            StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false).m_74379_(rotation);
            // Rotating about the template's zero corner can move the footprint into negative
            // offsets. The minimum of the four rotated corners gives the shift that puts the
            // rotated footprint back at origin; for a quarter clockwise turn of a template 9 deep,
            // corner (0, 0, 8) maps to x = -8, so placement moves 8 blocks east.
            BlockPos rotatedCornerA = StructureTemplate.m_74563_(settings, BlockPos.f_121853_);
            BlockPos rotatedCornerB = StructureTemplate.m_74563_(settings, new BlockPos(template.m_163801_().m_123341_() - 1, 0, 0));
            BlockPos rotatedCornerC = StructureTemplate.m_74563_(settings, new BlockPos(0, 0, template.m_163801_().m_123343_() - 1));
            BlockPos rotatedCornerD = StructureTemplate.m_74563_(settings, new BlockPos(template.m_163801_().m_123341_() - 1, 0, template.m_163801_().m_123343_() - 1));
            int minRX = Math.min(Math.min(rotatedCornerA.m_123341_(), rotatedCornerB.m_123341_()), Math.min(rotatedCornerC.m_123341_(), rotatedCornerD.m_123341_())), minRZ = Math.min(Math.min(rotatedCornerA.m_123343_(), rotatedCornerB.m_123343_()), Math.min(rotatedCornerC.m_123343_(), rotatedCornerD.m_123343_()));
            BlockPos placement = origin.m_7918_(-minRX, 0, -minRZ);
            // When placing the template fails, the loop moves on to the next candidate.
            if (!template.m_230328_(level, placement, placement, settings, random, 3)) continue;
            for (int dx = 0; dx < size.m_123341_(); dx++) for (int dz = 0; dz < size.m_123343_(); dz++) for (int dy = 0; dy < size.m_123342_(); dy++) {
                // Removes blocks of two kinds from the whole footprint after placement.
                BlockPos q = origin.m_7918_(dx, dy, dz); if (level.m_8055_(q).m_60713_(Blocks.f_50677_) || level.m_8055_(q).m_60713_(Blocks.f_50678_)) level.m_7731_(q, Blocks.f_50016_.m_49966_(), 3);
            }
            // Guild houses are spaced away from villages, and we only add a leveled floor foundation under the guild house itself.
            for (int dx = 0; dx < size.m_123341_(); dx++) for (int dz = 0; dz < size.m_123343_(); dz++) { BlockPos foot = origin.m_7918_(dx, -1, dz); level.m_7731_(foot, (biome.equals("desert") ? Blocks.f_50062_ : biome.equals("snowy") ? Blocks.f_50127_ : Blocks.f_50493_).m_49966_(), 3); }
            // Puts one travel circle on top of the first block of a particular kind that has air
            // above it; setting dx and dz to the size ends the outer loops after the first match.
            if (ModList.get().isLoaded("arcanebound")) {
                Block block = ForgeRegistries.BLOCKS.getValue(CIRCLE);
                if (block != null && block != Blocks.f_50016_) {
                    for (int dx = 0; dx < size.m_123341_(); dx++) for (int dz = 0; dz < size.m_123343_(); dz++) for (int dy = 0; dy < size.m_123342_(); dy++) { BlockPos pos = origin.m_7918_(dx, dy, dz); if (level.m_8055_(pos).m_60713_(Blocks.f_50141_) && level.m_8055_(pos.m_7494_()).m_60795_()) { level.m_7731_(pos.m_7494_(), block.m_49966_(), 3); dx = size.m_123341_(); dz = size.m_123343_(); break; } }
                }
            }
            // Recorded box runs from the foundation layer up to one block above the template's
            // height, so both are protected.
            state.houses.add(new Record(village, origin.m_7918_(0,-1,0), origin.m_7918_(size.m_123341_()-1,size.m_123342_(),size.m_123343_()-1)));
            Melvenix.LOGGER.info("Guild house placed at {} near village {} (template {})", origin, village, id);
            return true;
        }
        Melvenix.LOGGER.debug("Guild outpost near {} postponed: no safe candidate found", village);
        return false;
    }

    /**
     * Picks the side nearest to any door found in the unrotated template, measuring each door's
     * distance to all four sides. For a 9 by 9 template with a door at (4, 0, 8), south is 0 away
     * and wins. Ties keep the first side found, and with no doors the result is SOUTH.
     */
    private static Direction entranceSide(StructureTemplate template) {
        Vec3i size = template.m_163801_();
        Direction best = Direction.SOUTH; int bestDistance = Integer.MAX_VALUE;
        for (Block door : List.of(Blocks.f_50154_, Blocks.f_50484_, Blocks.f_50485_, Blocks.f_50487_, Blocks.f_50486_, Blocks.f_50488_, Blocks.f_50166_, Blocks.f_220853_, Blocks.f_271169_)) {
            for (StructureTemplate.StructureBlockInfo info : template.m_74603_(BlockPos.f_121853_, new StructurePlaceSettings(), door)) {
                BlockPos pos = info.f_74675_(); int[] distances = {pos.m_123343_(), size.m_123343_()-1-pos.m_123343_(), pos.m_123341_(), size.m_123341_()-1-pos.m_123341_()};
                Direction[] sides = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
                for (int i=0;i<4;i++) if (distances[i] < bestDistance) { bestDistance = distances[i]; best = sides[i]; }
            }
        }
        return best;
    }
    /**
     * Finds the quarter turn that maps from onto to; the NONE fallback covers pairs that no turn
     * maps, which horizontal sides from entranceSide never are.
     */
    private static Rotation rotationFromTo(Direction from, Direction to) { for (Rotation r : new Rotation[]{Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90}) if (r.m_55954_(from) == to) return r; return Rotation.NONE; }

    /**
     * Cancels breaking inside a house unless a creative player does it; a break with no player is
     * cancelled too.
     */
    @SubscribeEvent public void breakBlock(BlockEvent.BreakEvent e) { if (!(e.getLevel() instanceof ServerLevel l)) return; if (state(l).protectedAt(e.getPos()) && (e.getPlayer() == null || !e.getPlayer().m_7500_())) e.setCanceled(true); }
    /**
     * Cancels placement inside a house unless the placer is a creative server player.
     */
    @SubscribeEvent public void placeBlock(BlockEvent.EntityPlaceEvent e) { if (!(e.getLevel() instanceof ServerLevel l)) return; if (state(l).protectedAt(e.getPos()) && !(e.getEntity() instanceof ServerPlayer p && p.m_7500_())) e.setCanceled(true); }
    /**
     * Drops protected positions from the explosion's block list, so the blast goes on elsewhere
     * but leaves the houses whole.
     */
    @SubscribeEvent public void explosion(ExplosionEvent.Detonate e) { if (!(e.getLevel() instanceof ServerLevel l)) return; State s = state(l); e.getAffectedBlocks().removeIf(s::protectedAt); }
}
