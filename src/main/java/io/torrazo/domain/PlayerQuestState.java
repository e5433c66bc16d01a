/*
 * Holds one player's quest list for a single quest date, and rejects a missing date or an empty
 * list.
 */
package io.torrazo.domain;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

/** One player's quests for one effective quest date. */
public record PlayerQuestState(LocalDate date, List<QuestProgress> quests) {
    public PlayerQuestState {
        Objects.requireNonNull(date, "date");
        // The copy is unmodifiable but shallow: the QuestProgress objects inside it stay shared
        // and mutable.
        quests = List.copyOf(Objects.requireNonNull(quests, "quests"));
        if (quests.isEmpty()) {
            throw new IllegalArgumentException("quests must not be empty");
        }
    }
}
