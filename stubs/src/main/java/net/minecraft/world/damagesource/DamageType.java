// Stand-in for Minecraft's DamageType (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

/** A kind of damage: its message id and the damage-type tags it belongs to. */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {}
