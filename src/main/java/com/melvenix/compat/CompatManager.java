/*
 * Records, each time detect runs, whether three optional mods are loaded, logs the result, and
 * exposes the flags through getters. Every flag reads false until detect has run, so the compat
 * helpers that check these flags depend on detect being called first.
 */
package com.melvenix.compat;

import com.melvenix.Melvenix;

import net.minecraftforge.fml.ModList;

/** Optional integrations are detected at runtime and never hard-required. */
public final class CompatManager {
  private static boolean skillbound;
  private static boolean reskillable;
  private static boolean quark;

  private CompatManager() {}

  public static void detect() {
    skillbound = ModList.get().isLoaded("skillbound");
    reskillable = ModList.get().isLoaded("reskillable");
    quark = ModList.get().isLoaded("quark");
    Melvenix.LOGGER.info("Optional compatibility: Skillbound={}, Reskillable={}, Quark={}",
        skillbound, reskillable, quark);
  }

  public static boolean hasSkillbound() { return skillbound; }
  public static boolean hasReskillable() { return reskillable; }
  public static boolean hasQuark() { return quark; }
}
