// Stand-in for Minecraft's Attributes (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20);
    public static final Attribute FOLLOW_RANGE = new Attribute("attribute.name.generic.follow_range", 32);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("attribute.name.generic.knockback_resistance", 0);
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2);
    public static final Attribute ARMOR = new Attribute("attribute.name.generic.armor", 0);
}
