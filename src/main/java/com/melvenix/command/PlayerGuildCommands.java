/*
 * Registers two Brigadier command trees, "gremio" for guilds and "equipo" for subteams within a
 * guild. Each subcommand resolves the calling player, plus a target player or a free-text name
 * where the command takes one. It then calls one method on the PlayerGuildData instance fetched
 * for that execution and sends the returned text back through reply. The class holds no state, and
 * every result string comes from PlayerGuildData. For invites, a second message goes to the target
 * only when the result starts with a fixed success prefix, so those prefixes must stay in step
 * with what PlayerGuildData returns.
 */
package com.melvenix.command;

import com.melvenix.guild.PlayerGuildData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerGuildCommands {
  private PlayerGuildCommands() {}

  /**
   * Adds the "[Melvenix] " prefix and hands the text lazily as a supplier, with false as the
   * second argument. It returns 1 so command lambdas can return its value directly as Brigadier's
   * success count.
   */
  private static int reply(CommandSourceStack src, String text) {
    src.m_288197_(() -> Component.m_237113_("[Melvenix] " + text), false);
    return 1;
  }

  /**
   * Fetches PlayerGuildData through its static get on every call, so no reference is cached
   * between executions.
   */
  private static PlayerGuildData data(CommandSourceStack src) {
    return PlayerGuildData.get(src.m_81377_());
  }

  /**
   * Argument names "nombre" and "jugador" must match the names read back with getString and the
   * EntityArgument getter, or the lookup throws at run time. The greedy string takes the rest of
   * the input, so names may contain spaces, and it can only be the last node of its branch.
   */
  public static void register(CommandDispatcher<CommandSourceStack> d) {
    // gremio - guild management
    d.register(Commands.m_82127_("gremio")
        .then(Commands.m_82127_("crear").then(Commands.m_82129_("nombre", StringArgumentType.greedyString()).executes(c -> reply(c.getSource(), data(c.getSource()).create(c.getSource().m_81375_(), StringArgumentType.getString(c, "nombre"))))))
        .then(Commands.m_82127_("estado").executes(c -> reply(c.getSource(), data(c.getSource()).info(c.getSource().m_81375_().m_20148_()))))
        .then(Commands.m_82127_("integrantes").executes(c -> { ServerPlayer p=c.getSource().m_81375_(); for (String line: data(c.getSource()).members(p.m_20148_(), c.getSource().m_81377_())) reply(c.getSource(), line); return 1; }))
        .then(Commands.m_82127_("invitar").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> {
          ServerPlayer p = c.getSource().m_81375_();
          ServerPlayer target = EntityArgument.m_91474_(c, "jugador");
          String result = data(c.getSource()).invite(p, target, 8);
          // The target is told about the invite only when the result begins with this literal
          // text. For example, "Invitación enviada a X" notifies the target, while an error string
          // does not. If invite changes its wording, this notice stops without any error.
          if (result.startsWith("Invitación enviada")) {
            // Tells the target how to answer: /gremio aceptar and /gremio rechazar both route to
            // respond, with true or false.
            target.m_213846_(Component.m_237113_("[Melvenix] " + p.m_7755_().getString() + " te invitó a su gremio. /gremio aceptar o /gremio rechazar"));
          }
          // The inviter always receives the result text, whether or not the target was notified.
          return reply(c.getSource(), result);
        })))
        .then(Commands.m_82127_("invitaciones").executes(c -> reply(c.getSource(), data(c.getSource()).pending(c.getSource().m_81375_().m_20148_()))))
        .then(Commands.m_82127_("aceptar").executes(c -> reply(c.getSource(), data(c.getSource()).respond(c.getSource().m_81375_(), true))))
        .then(Commands.m_82127_("rechazar").executes(c -> reply(c.getSource(), data(c.getSource()).respond(c.getSource().m_81375_(), false))))
        .then(Commands.m_82127_("renombrar").then(Commands.m_82129_("nombre", StringArgumentType.greedyString()).executes(c -> reply(c.getSource(), data(c.getSource()).rename(c.getSource().m_81375_(), StringArgumentType.getString(c, "nombre"))))))
        .then(Commands.m_82127_("ascender").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).changeRole(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"), PlayerGuildData.Role.OFFICER)))))
        .then(Commands.m_82127_("degradar").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).changeRole(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"), PlayerGuildData.Role.MEMBER)))))
        .then(Commands.m_82127_("transferir").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).transfer(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"))))))
        .then(Commands.m_82127_("expulsar").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).kick(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"))))))
        .then(Commands.m_82127_("salir").executes(c -> reply(c.getSource(), data(c.getSource()).leave(c.getSource().m_81375_())))));

    // equipo - subteams within a guild
    d.register(Commands.m_82127_("equipo")
        .then(Commands.m_82127_("crear").then(Commands.m_82129_("nombre", StringArgumentType.greedyString()).executes(c -> reply(c.getSource(), data(c.getSource()).createTeam(c.getSource().m_81375_(), StringArgumentType.getString(c, "nombre"))))))
        .then(Commands.m_82127_("invitar").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> {
          ServerPlayer p = c.getSource().m_81375_();
          ServerPlayer target = EntityArgument.m_91474_(c, "jugador");
          String result = data(c.getSource()).inviteTeam(p, target, 8);
          // Follows the same prefix contract as the guild invite, but with the subteam prefix
          // returned by inviteTeam. The inviter's name here comes from a different accessor chain
          // than in the guild invite.
          if (result.startsWith("Invitación de subequipo enviada")) {
            target.m_213846_(Component.m_237113_("[Melvenix] Invitación de " + p.m_36316_().getName() + ". /equipo aceptar o /equipo rechazar"));
          }
          return reply(c.getSource(), result);
        })))
        .then(Commands.m_82127_("aceptar").executes(c -> reply(c.getSource(), data(c.getSource()).respondTeam(c.getSource().m_81375_(), true))))
        .then(Commands.m_82127_("rechazar").executes(c -> reply(c.getSource(), data(c.getSource()).respondTeam(c.getSource().m_81375_(), false))))
        .then(Commands.m_82127_("salir").executes(c -> reply(c.getSource(), data(c.getSource()).leaveTeam(c.getSource().m_81375_()))))
        .then(Commands.m_82127_("expulsar").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).kickTeam(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"))))))
        .then(Commands.m_82127_("ascender").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).roleTeam(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"), PlayerGuildData.Role.OFFICER)))))
        .then(Commands.m_82127_("degradar").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).roleTeam(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador"), PlayerGuildData.Role.MEMBER)))))
        .then(Commands.m_82127_("transferir").then(Commands.m_82129_("jugador", EntityArgument.m_91466_()).executes(c -> reply(c.getSource(), data(c.getSource()).transferTeam(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "jugador")))))));
  }
}
