/*
 * Reads a player's class and level from the optional boundclasses mod through reflection and
 * returns them as display strings. A null player, an absent mod, a missing class or method, a
 * failing cast, or an exception thrown inside an invoked method all yield "No disponible" and "—".
 * A null chosen class yields "Sin clase".
 */
package com.melvenix.compat;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/** Safe optional Bound Classes reader; falls back to placeholder info when unavailable. */
public final class BoundClassesCompat {
  private BoundClassesCompat() {}

  public record Info(String name, String level) {}

  public static Info read(ServerPlayer player) {
    if (player == null || !ModList.get().isLoaded("boundclasses")) return new Info("No disponible", "—");
    try {
      Class<?> classData = Class.forName("com.boundclasses.ClassData");
      Object chosen = classData.getMethod("get", Player.class).invoke(null, player);
      if (chosen == null) return new Info("Sin clase", "—");
      Class<?> classType = Class.forName("com.boundclasses.PlayerClass");
      // Assumes the chosen value is an enum; if it is not, the cast fails and is caught below.
      String id = ((Enum<?>) chosen).name();
      // Known ids get Spanish labels, and any other id is shown raw, so "ROGUE" stays "ROGUE".
      String label = switch (id) {
        case "TANK" -> "Tanque";
        case "ATTACKER" -> "Atacante";
        case "MAGE" -> "Mago";
        default -> id;
      };
      Class<?> progress = Class.forName("com.boundclasses.ClassProgress");
      Method levelMethod = progress.getMethod("level", Player.class, classType);
      int level = ((Number) levelMethod.invoke(null, player, chosen)).intValue();
      Method masteryMethod = progress.getMethod("mastery", int.class);
      String mastery = (String) masteryMethod.invoke(null, level);
      // The level string joins mastery text and number with a space: mastery "Novato" at level 3
      // gives "Novato 3".
      return new Info(label, mastery + " " + level);
    } catch (ReflectiveOperationException | LinkageError | ClassCastException ignored) {
      return new Info("No disponible", "—");
    }
  }
}
