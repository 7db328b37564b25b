// Stand-in for the optional legacy skill mod's skill list (see README): the skills the mod's contracts name, not that mod's code.
package net.bandit.reskillable.common.commands.skills;

public enum Skill { ATTACK, DEFENSE, MINING, GATHERING, FARMING, BUILDING, MAGIC }
