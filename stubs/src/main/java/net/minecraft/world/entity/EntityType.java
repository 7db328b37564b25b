// Stand-in for Minecraft's EntityType (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one and its size. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = reg("player", null, MobCategory.MISC, 0.6F, 1.8F, 0);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0);
    public static final EntityType<AbstractArrow> ARROW = reg("arrow", (t, l) -> new AbstractArrow(t, l) {}, MobCategory.MISC, 0.5F, 0.5F, 0);
    public static final EntityType<Zombie> f_20501_ = reg("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);
    public static final EntityType<Skeleton> f_20524_ = reg("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, 20);
    public static final EntityType<PathfinderMob> f_20510_ = reg("pig", (t, l) -> new PathfinderMob(t, l) {}, MobCategory.CREATURE, 0.9F, 0.9F, 10);
    public static final EntityType<Monster> f_20495_ = monster("witch", 26);
    public static final EntityType<Monster> f_20496_ = monster("wither", 300);
    public static final EntityType<Monster> f_217015_ = monster("warden", 500);
    public static final EntityType<Display.TextDisplay> f_268607_ = reg("text_display", Display.TextDisplay::new, MobCategory.MISC, 0, 0, 0);

    static {
        String[] ids = {"spider", "cave_spider", "husk", "drowned", "enderman", "creeper", "blaze", "evoker", "guardian", "piglin", "pillager",
                "slime", "vindicator", "wither_skeleton", "elder_guardian", "ender_dragon", "ravager"};
        int[] health = {16, 12, 20, 20, 40, 20, 20, 24, 30, 16, 24, 16, 24, 20, 80, 200, 100};
        for (int i = 0; i < ids.length; i++) monster(ids[i], health[i]);
        EntityType.<PathfinderMob>reg("iron_golem", (t, l) -> new PathfinderMob(t, l) {}, MobCategory.MISC, 1.4F, 2.7F, 100);
        DefaultAttributes.put(PLAYER, LivingEntity.m_21183_().m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1).m_22265_());
    }

    private final EntityFactory<T> factory;
    private final float width, height;

    /**
     * The mob category is ignored here, whereas Minecraft keeps it on the type.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) { this.factory = factory; this.width = width; this.height = height; }

    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    public String m_20675_() { ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this); return "entity." + id.m_135827_() + "." + id.m_135815_(); }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_256780_.m_7981_(this)); }

    /**
     * Every type made this way is 0.6 wide and 1.9 tall, and reg gives all types with health the
     * same 0.25 and 3 for its other two attributes, where Minecraft gives each mob its own size
     * and values.
     */
    private static EntityType<Monster> monster(String id, int health) { return reg(id, (t, l) -> new Monster(t, l) {}, MobCategory.MONSTER, 0.6F, 1.9F, health); }

    private static <T extends Entity> EntityType<T> reg(String id, EntityFactory<T> f, MobCategory c, float w, float h, int health) {
        EntityType<T> type = new EntityType<>(f, c, w, h);
        if (health > 0) DefaultAttributes.put(type, Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22281_, 3).m_22265_());
        return BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", id), type);
    }

    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { return this; }
        /**
         * The name here, like the range given to m_20702_, is ignored; Minecraft's builder uses
         * both.
         */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height); }
    }
}
