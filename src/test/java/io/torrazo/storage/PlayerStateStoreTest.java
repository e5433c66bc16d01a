/*
 * Round-trips player states through players.yml in a temporary folder. It also checks that entries
 * with an unknown quest type or no date are skipped, each with a warning collected from a logger
 * private to the test.
 */
package io.torrazo.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.torrazo.Harness;
import io.torrazo.domain.PlayerQuestState;
import io.torrazo.domain.QuestDefinition;
import io.torrazo.domain.QuestProgress;
import io.torrazo.domain.QuestType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerStateStoreTest {
    @TempDir
    Path folder;

    private final Logger logger = Logger.getAnonymousLogger();
    /**
     * Catches what the store logs, so the test can count its warnings.
     */
    private final List<String> warnings = Harness.messages(logger);

    @Test
    void savedStatesLoadBackWithDatesProgressAndRewards() {
        PlayerStateStore store = new PlayerStateStore(folder, logger);
        // With no players.yml, the store loads an empty map.
        assertEquals(Map.of(), store.loadAll());

        QuestDefinition fish = new QuestDefinition("catch_fish", QuestType.CATCH_FISH, 3, 8);
        QuestDefinition walk = new QuestDefinition("walk_blocks", QuestType.WALK_BLOCKS, 500, 10);
        UUID player = new UUID(1, 2);
        assertTrue(store.saveAll(Map.of(player, new PlayerQuestState(LocalDate.of(2026, 3, 10),
                List.of(new QuestProgress(fish, 3, true), new QuestProgress(walk, 250, false))))));

        PlayerQuestState loaded = store.loadAll().get(player);
        assertEquals(LocalDate.of(2026, 3, 10), loaded.date());
        // Compares string forms, so each definition must print the same after loading, alongside
        // its progress and rewarded flag.
        assertEquals(List.of(fish + " 3 true", walk + " 250 false"), loaded.quests().stream()
                .map(quest -> quest.definition() + " " + quest.progress() + " " + quest.rewarded()).toList());
    }

    @Test
    void playersWithAnUnknownTypeOrNoDateAreSkippedWithAWarning() throws Exception {
        // Three entries: a valid one, one with the unknown type SWIM, and one with no date. The
        // valid one omits rewarded.
        Files.writeString(folder.resolve("players.yml"), """
                players:
                  00000000-0000-0001-0000-000000000002:
                    date: '2026-03-10'
                    quests:
                      catch_fish: {type: CATCH_FISH, target: 3, reward-experience: 8, progress: 1}
                  00000000-0000-0003-0000-000000000004:
                    date: '2026-03-10'
                    quests:
                      swim: {type: SWIM, target: 3}
                  00000000-0000-0005-0000-000000000006:
                    quests:
                      catch_fish: {type: CATCH_FISH, target: 3}
                """);
        // Only the valid entry loads; its missing rewarded key does not stop it.
        assertEquals(Set.of(new UUID(1, 2)), new PlayerStateStore(folder, logger).loadAll().keySet());
        // One warning for each skipped player.
        assertEquals(2, warnings.size());
    }
}
