// Stand-in for Minecraft's ServerScoreboard (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

/**
 * No server link and no scoreboard sync to players, unlike the game.
 */
public class ServerScoreboard extends Scoreboard {}
