/*
 * Kinds of contract that QuestService and RequirementText branch on to choose their checks.
 */
package com.melvenix.quest;

public enum QuestType {
    KILL,
    BOSS,
    COLLECT,
    DELIVERY,
    CRAFT,
    EVENT
}
