/*
 * Checks that generation is fixed by player and date. Also checks that progress fills every quest
 * of a type up to its target and keeps offering rewards until they are marked.
 */
package io.torrazo.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class QuestEngineTest {
    private static final UUID ALEX = new UUID(1, 2);
    private static final LocalDate DAY = LocalDate.of(2026, 3, 10);

    private final QuestEngine engine = new QuestEngine(QuestCatalog.defaults());

    private List<String> ids(UUID player, LocalDate date, int count) {
        return engine.generate(player, date, count).quests().stream().map(quest -> quest.definition().id()).toList();
    }

    @Test
    void generationIsStablePerPlayerAndDateAndPicksDistinctQuests() {
        // The same player and date give the same quests; another date or another player gives
        // others.
        assertEquals(ids(ALEX, DAY, 3), ids(ALEX, DAY, 3));
        assertNotEquals(ids(ALEX, DAY, 3), ids(ALEX, DAY.plusDays(1), 3));
        assertNotEquals(ids(ALEX, DAY, 3), ids(new UUID(3, 4), DAY, 3));
        assertEquals(6, new HashSet<>(ids(ALEX, DAY, 6)).size());
        // Zero and seven are refused, while six succeeds with six distinct ids.
        assertThrows(IllegalArgumentException.class, () -> engine.generate(ALEX, DAY, 0));
        assertThrows(IllegalArgumentException.class, () -> engine.generate(ALEX, DAY, 7));
    }

    @Test
    void progressIsCappedReachesEveryQuestOfTheTypeAndIsRewardedUntilMarked() {
        // Arguments: id, type, target, then reward experience.
        QuestProgress five = new QuestProgress(new QuestDefinition("five", QuestType.BREAK_BLOCKS, 5, 1));
        QuestProgress three = new QuestProgress(new QuestDefinition("three", QuestType.BREAK_BLOCKS, 3, 1));
        QuestProgress mobs = new QuestProgress(new QuestDefinition("mobs", QuestType.KILL_MOBS, 2, 1));
        PlayerQuestState state = new PlayerQuestState(DAY, List.of(five, three, mobs));

        // Adding 4 to breaking moves five from 0 to 4, stops three at its target of 3 instead of
        // 4, and leaves the mob quest at 0.
        QuestUpdate first = engine.progress(state, QuestType.BREAK_BLOCKS, 4);
        assertEquals(List.of(five, three), first.progressed());
        assertEquals(List.of(4, 3, 0), List.of(five.progress(), three.progress(), mobs.progress()));
        // Only the quest that reached its target is offered as a reward.
        assertEquals(List.of(three), first.rewards());

        // One more brings five to 5. Three is already full, yet both are offered again because
        // neither is marked rewarded.
        assertEquals(List.of(five, three), engine.progress(state, QuestType.BREAK_BLOCKS, 1).rewards());
        five.markRewarded();
        three.markRewarded();
        QuestUpdate after = engine.progress(state, QuestType.BREAK_BLOCKS, 1);
        // With both full and marked, a further step changes nothing and offers nothing.
        assertFalse(after.changed());
        assertEquals(List.of(), after.rewards());
    }
}
