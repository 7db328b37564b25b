/*
 * Immutable quest description; the compact constructor turns null skills into an empty map and
 * null rewardItem into an empty string.
 */
package com.melvenix.quest;

import com.melvenix.guild.GuildRank;

import java.util.Map;

public record QuestDefinition(String id, String title, String description, GuildRank rank, QuestType type,
String target, int amount, int reputation, int experience, String rewardItem, int rewardCount,
Map<String,Integer> skills) {
  public QuestDefinition { if (skills == null) skills = Map.of(); if (rewardItem == null) rewardItem = ""; }
}
