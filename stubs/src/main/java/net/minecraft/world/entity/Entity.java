// Stand-in for Minecraft's Entity (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a level: type, position, rotation, UUID, tags, name and Forge's persistent data. No physics. */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    protected UUID uuid = UUID.randomUUID();
    public int f_19797_;
    private boolean removed, invulnerable, customNameVisible;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private int remainingFireTicks;
    protected final RandomSource random = RandomSource.m_216335_(new Random().nextLong());

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return uuid; }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public AABB m_20191_() { double w = type.m_20678_() / 2; return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w); }
    public double m_20280_(Entity o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Entity o) { return m_20280_(o); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }

    /** One game tick: counts up, burns down fire, and slides by the horizontal motion (which then fades). */
    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        // Unlike Minecraft there is no gravity or collision: vertical motion is ignored, and
        // horizontal motion halves each tick until |x|+|z| falls under 0.01, then becomes zero.
        if (deltaMovement.x != 0 || deltaMovement.z != 0) {
            m_6034_(x + deltaMovement.x, y, z + deltaMovement.z);
            deltaMovement = Math.abs(deltaMovement.x) + Math.abs(deltaMovement.z) < 0.01 ? Vec3.f_82478_ : new Vec3(deltaMovement.x * 0.5, 0, deltaMovement.z * 0.5);
        }
    }

    /** Plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Minecraft also checks other cases here, such as fire damage against fire-immune entities;
     * this stub does not.
     */
    public boolean m_6673_(DamageSource source) { return removed || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_); }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_20147_() { return invulnerable; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; if (level != null) level.removeEntity(this); }

    /** Right click by a player. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public CompoundTag getPersistentData() { return persistentData; }
    /**
     * Both do nothing in this stub, while Forge revives and invalidates the entity's capabilities.
     */
    public void reviveCaps() {}
    public void invalidateCaps() {}
    public boolean m_20310_(int level) { return false; }

    public void m_6593_(Component name) { customName = name; }
    public Component m_7770_() { return customName; }
    public void m_20340_(boolean v) { customNameVisible = v; }
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public String m_6302_() { return uuid.toString(); }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20095_() { remainingFireTicks = 0; }

    /** Writes this entity's state; load reads it back. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and rotation go under separate X, Y, Z, YRot and XRot keys rather than
        // Minecraft's Pos and Rotation lists, and motion, air and many other fields are not saved,
        // so the two formats do not match.
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot); tag.putFloat("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("CustomNameVisible", customNameVisible);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        ListTag t = new ListTag();
        for (String s : tags) t.add(StringTag.m_129297_(s));
        tag.m_128365_("Tags", t);
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        remainingFireTicks = tag.m_128451_("Fire");
        invulnerable = tag.m_128471_("Invulnerable");
        customNameVisible = tag.m_128471_("CustomNameVisible");
        customName = tag.m_128441_("CustomName") ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        tags.clear();
        ListTag t = tag.m_128437_("Tags", 8);
        for (int i = 0; i < t.size(); i++) tags.add(t.m_128778_(i));
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}
    @Override public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "', " + x + ", " + y + ", " + z + "]"; }
}
