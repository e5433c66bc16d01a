/*
 * Picks each player's daily quests and applies observed actions to them. generate shuffles a copy
 * of the catalog with a seed built from the player and the date, then keeps the first count
 * entries. progress advances quests of the action's type in place and reports which ones moved and
 * which await a reward.
 */
package io.torrazo.domain;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

/** Stateless rules for generating quests and applying progress. */
public final class QuestEngine {
    private final List<QuestDefinition> catalog;

    public QuestEngine(List<QuestDefinition> catalog) {
        this.catalog = List.copyOf(Objects.requireNonNull(catalog, "catalog"));
        if (this.catalog.isEmpty()) {
            throw new IllegalArgumentException("catalog must not be empty");
        }
    }

    /**
     * Selects distinct quests from a player UUID/date seed. The result is stable for the same trio and
     * therefore robust against server restarts.
     */
    public PlayerQuestState generate(UUID playerId, LocalDate date, int count) {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(date, "date");
        // count can be at most the catalog size because the selection is a prefix of the shuffled
        // list, which also keeps the chosen quests distinct.
        if (count < 1 || count > catalog.size()) {
            throw new IllegalArgumentException("count must be between 1 and catalog size");
        }

        // Shuffling a copy leaves the catalog unchanged. The selection also depends on catalog
        // order, so reordering the catalog changes every player's quests for the same date.
        List<QuestDefinition> candidates = new ArrayList<>(catalog);
        long seed = playerId.getMostSignificantBits()
                ^ Long.rotateLeft(playerId.getLeastSignificantBits(), 19)
                ^ Long.rotateLeft(date.toEpochDay(), 37);
        Collections.shuffle(candidates, new Random(seed));

        List<QuestProgress> selected = candidates.subList(0, count).stream()
                .map(QuestProgress::new)
                .toList();
        return new PlayerQuestState(date, selected);
    }

    public QuestUpdate progress(PlayerQuestState state, QuestType type, int amount) {
        Objects.requireNonNull(state, "state");
        Objects.requireNonNull(type, "type");
        if (amount <= 0) {
            return QuestUpdate.unchanged();
        }

        boolean changed = false;
        List<QuestProgress> progressed = new ArrayList<>();
        List<QuestProgress> rewards = new ArrayList<>();
        for (QuestProgress quest : state.quests()) {
            if (quest.definition().type() != type) {
                continue;
            }
            if (quest.addProgress(amount)) {
                changed = true;
                progressed.add(quest);
            }
            // This is checked even when addProgress returned false, so a complete quest stays in
            // rewards on each matching action until markRewarded is called. Example: kill_mobs at
            // 9/10 with amount 3 becomes 10/10 and lands in both lists.
            if (quest.readyForReward()) {
                rewards.add(quest);
            }
        }
        return new QuestUpdate(changed, progressed, rewards);
    }
}
