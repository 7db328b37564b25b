// Stand-in for the optional player-class mod's classes (see README): the three the mod names, not that mod's code.
package com.boundclasses;

public enum PlayerClass { TANK, ATTACKER, MAGE }
