// Stand-in for Minecraft's Level (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * A flat world: dirt from y -64 up to GROUND_TOP, air above, plains everywhere, no fluids. Blocks that differ from that
 * are stored by position; setting one calls the old block's onRemove and the new one's onPlace (server side).
 * Entities are kept in a list and found by box and predicate.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));
    public static final int GROUND_TOP = 63;
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(Biomes.PLAINS, new Biome());

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private int highest = GROUND_TOP;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime, dayTime;
    private final DamageSources damageSources = new DamageSources();
    /** While set, records the first previous state of each position changed (so a cancelled placement can be undone). */
    public Map<BlockPos, BlockState> captured;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; f_46443_ = clientSide; }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public ResourceKey<Level> dimension() { return dimension; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public DamageSources m_269111_() { return damageSources; }
    public RegistryAccess m_9598_() { return RegistryAccess.BUILT_IN; }
    public Holder<Biome> m_204166_(BlockPos pos) { return PLAINS; }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public void m_6325_(int chunkX, int chunkZ) {}
    public Object m_7702_(BlockPos pos) { return null; }
    public FluidState m_6425_(BlockPos pos) { return FluidState.EMPTY; }

    private BlockState ground(BlockPos pos) { return pos.getY() >= m_141937_() && pos.getY() <= GROUND_TOP ? Blocks.f_50493_.m_49966_() : Blocks.f_50016_.m_49966_(); }
    @Override public BlockState m_8055_(BlockPos pos) { BlockState s = blocks.get(pos); return s != null ? s : ground(pos); }

    /**
     * Flags are ignored: no neighbour updates follow, unlike Minecraft, where flag bits control
     * them.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < m_141937_() || pos.getY() >= m_151558_()) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.equals(ground(pos))) blocks.remove(pos); else blocks.put(pos.immutable(), state);
        if (!state.m_60795_()) highest = Math.max(highest, pos.getY());
        if (captured != null) captured.putIfAbsent(pos.immutable(), old);
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            state.m_60734_().m_6807_(state, this, pos, old, false);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** Turns the block to air; with drop, its item falls as an item entity. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_ && state.m_60734_().m_5456_() != net.minecraft.world.item.Items.AIR)
            m_7967_(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.m_60734_())));
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** The y just above the highest non-air block of the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = highest; y >= m_141937_(); y--) if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        return m_141937_();
    }

    public boolean m_7967_(Entity e) {
        if (e.m_213877_() || entities.contains(e)) return false;
        e.setLevel(this);
        entities.add(e);
        return true;
    }
    public void removeEntity(Entity e) { entities.remove(e); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /**
     * An explosion: affected blocks (none for NONE) and the living entities within twice the radius, posted as
     * ExplosionEvent.Start (cancelable) and Detonate; then the entities are hurt and the remaining blocks removed.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion ex = new Explosion();
        int r = (int) Math.ceil(radius);
        if (interaction != ExplosionInteraction.NONE)
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = new BlockPos((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
                // A plain sphere, not Minecraft's rays weakened by each block's blast resistance.
                if (dx * dx + dy * dy + dz * dz <= radius * radius && !m_8055_(p).m_60795_() && m_8055_(p).m_60800_(this, p) >= 0) ex.m_46081_().add(p);
            }
        double reach = radius * 2;
        List<Entity> hit = new ArrayList<>(m_6443_(Entity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> true));
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, ex))) return ex;
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, ex));
        for (Entity e : hit) {
            double d = Math.sqrt(Math.pow(e.m_20185_() - x, 2) + Math.pow(e.m_20186_() - y, 2) + Math.pow(e.m_20189_() - z, 2)) / reach;
            if (d > 1 || !(e instanceof LivingEntity le)) continue;
            double impact = 1 - d;
            // Unlike Minecraft, cover doesn't reduce impact and no knockback is applied.
            le.m_6469_(damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
        for (BlockPos p : ex.m_46081_()) m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        return ex;
    }

    public enum ExplosionInteraction { NONE, TNT }
}
