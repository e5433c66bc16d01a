/*
 * Supplies the built-in list of quest templates, one for each QuestType.
 */
package io.torrazo.domain;

import java.util.List;

/** Default catalog. */
public final class QuestCatalog {
    private QuestCatalog() {
    }

    /**
     * Each call builds a new immutable list. Entries read id, type, target and reward XP, so
     * break_blocks needs 64 blocks for 5 XP.
     */
    public static List<QuestDefinition> defaults() {
        return List.of(
                new QuestDefinition("break_blocks", QuestType.BREAK_BLOCKS, 64, 5),
                new QuestDefinition("mine_ores", QuestType.MINE_ORES, 8, 8),
                new QuestDefinition("kill_mobs", QuestType.KILL_MOBS, 10, 8),
                new QuestDefinition("craft_actions", QuestType.CRAFT_ACTIONS, 8, 5),
                new QuestDefinition("catch_fish", QuestType.CATCH_FISH, 3, 8),
                new QuestDefinition("walk_blocks", QuestType.WALK_BLOCKS, 500, 10)
        );
    }
}
