/*
 * Finds a player's skill level by reflection, trying Skillbound first and then legacy Reskillable,
 * with -1 meaning neither answered. Each path is gated on a CompatManager flag and turns any
 * Throwable into -1. combatSummary joins three such lookups into one line.
 */
package com.melvenix.compat;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Optional compatibility for current Skillbound and legacy Reskillable.
 * It uses reflection so Skillbound remains an optional dependency.
 */
public final class ReskillableCompat {
  private ReskillableCompat() {}

  public static int getSkillLevel(ServerPlayer player, String skill) {
    // A Skillbound level of 0 or more wins outright, so Reskillable is asked only when Skillbound
    // is absent or fails. For example, Skillbound returning 0 gives 0, not the Reskillable value.
    int current = skillboundLevel(player, skill);
    if (current >= 0) return current;
    return reskillableLevel(player, skill);
  }
  private static int skillboundLevel(ServerPlayer player, String skill) {
    if (!CompatManager.hasSkillbound()) return -1;
    try {
      Class<?> api = Class.forName("com.skillbound.api.SkillboundApi");
      // Skillbound receives the lower-cased skill name, so "Attack" becomes "attack".
      return (Integer) api.getMethod("getLevel", Player.class, String.class)
          .invoke(null, player, skill.toLowerCase(Locale.ROOT));
    } catch (Throwable ignored) { return -1; }
  }

  @SuppressWarnings("unchecked")
  private static Object legacySkill(String skill) throws Exception {
    Class<?> skillClass = Class.forName("net.bandit.reskillable.common.commands.skills.Skill");
    // Upper-cases the name to find the enum constant, so "magic" becomes "MAGIC". An unknown name
    // throws IllegalArgumentException, which reskillableLevel catches.
    return Enum.valueOf(skillClass.asSubclass(Enum.class), skill.toUpperCase(Locale.ROOT));
  }
  private static Object legacyModel(ServerPlayer player) throws Exception {
    Class<?> modelClass = Class.forName("net.bandit.reskillable.common.capabilities.SkillModel");
    return modelClass.getMethod("get", Player.class).invoke(null, player);
  }
  private static int reskillableLevel(ServerPlayer player, String skill) {
    if (!CompatManager.hasReskillable()) return -1;
    try {
      Class<?> skillClass = Class.forName("net.bandit.reskillable.common.commands.skills.Skill");
      Class<?> modelClass = Class.forName("net.bandit.reskillable.common.capabilities.SkillModel");
      // Calls getSkillLevel on the model instance from legacyModel, passing the enum constant from
      // legacySkill.
      return (Integer) modelClass.getMethod("getSkillLevel", skillClass).invoke(legacyModel(player), legacySkill(skill));
    } catch (Throwable ignored) { return -1; }
  }

  /**
   * Unavailable skills appear literally as -1, as in "ATTACK 5 | DEFENSE -1 | MAGIC 2".
   */
  public static String combatSummary(ServerPlayer player) {
    return "ATTACK " + getSkillLevel(player, "attack") + " | DEFENSE "
        + getSkillLevel(player, "defense") + " | MAGIC " + getSkillLevel(player, "magic");
  }
}
