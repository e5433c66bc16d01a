package io.torrazo.domain;

/** Supported observable player actions. */
public enum QuestType {
    /**
     * The switch in Messages lists every constant, so adding one requires a new wording there.
     */
    BREAK_BLOCKS,
    MINE_ORES,
    KILL_MOBS,
    CRAFT_ACTIONS,
    CATCH_FISH,
    WALK_BLOCKS
}
