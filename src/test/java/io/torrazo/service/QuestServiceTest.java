/*
 * Runs QuestService against a plugin started by Harness. Each service gets its own fixed clock, so
 * restarts and the daily reset can be placed at exact instants.
 */
package io.torrazo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.torrazo.Harness;

import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class QuestServiceTest {
    @TempDir
    Path folder;

    private static Clock at(String instant) {
        return Clock.fixed(Instant.parse(instant), ZoneOffset.UTC);
    }

    private static List<String> ids(QuestService.StateResult result) {
        return result.state().quests().stream().map(quest -> quest.definition().id()).toList();
    }

    @Test
    void eachPlayerKeepsDistinctDailyQuestsUntilTheResetHourInTheZone() throws Exception {
        JavaPlugin plugin = Harness.start(folder, "reset-time-zone: Asia/Tokyo\nreset-hour: 4\nquests-per-day: 4\n");
        StandInServer server = (StandInServer) plugin.getServer();
        Harness.after(server, "console", "join Alex", "join Bob");
        Player alex = (Player) server.sender("Alex");
        // 03:30 and 04:00 in Tokyo on the 10th.
        Clock beforeReset = at("2026-03-09T18:30:00Z");
        Clock afterReset = at("2026-03-09T19:00:00Z");

        // A service built on the running plugin with a clock before the reset, whose effective
        // date is the 9th.
        QuestService first = new QuestService(plugin, beforeReset);
        List<String> quests = ids(first.ensureState(alex));
        // Four distinct quests, as quests-per-day asks.
        assertEquals(4, new HashSet<>(quests).size());
        assertNotEquals(quests, ids(first.ensureState((Player) server.sender("Bob"))));
        // Shutdown reports true, and the next service built on the same plugin finds what it kept.
        assertTrue(first.shutdown());

        // Same day after a restart: the stored quests come back and nothing is generated.
        QuestService.StateResult restarted = new QuestService(plugin, beforeReset).ensureState(alex);
        assertFalse(restarted.generated());
        assertEquals(quests, ids(restarted));

        // Past 04:00 in Tokyo the effective date moves to the 10th, so fresh quests are generated.
        QuestService.StateResult nextDay = new QuestService(plugin, afterReset).ensureState(alex);
        assertTrue(nextDay.generated());
        assertEquals(LocalDate.of(2026, 3, 10), nextDay.state().date());
        assertNotEquals(quests, ids(nextDay));
    }

    @Test
    void anUnknownZoneAndAnOutOfRangeNumberFallBackWithAWarning() throws Exception {
        JavaPlugin plugin = Harness.start(folder, "reset-time-zone: Mars/Olympus\nreset-hour: 24\n");
        // The zone warning is logged before the hour warning.
        assertEquals(List.of("Invalid reset-time-zone 'Mars/Olympus'; using UTC.", "Invalid reset-hour=24; using 0."),
                Harness.LOG.subList(0, 2));
        StandInServer server = (StandInServer) plugin.getServer();
        server.perform("join Alex");
        // 23:30Z falls on the 9th in UTC with reset hour 0; under Tokyo it would already be 08:30
        // on the 10th.
        QuestService service = new QuestService(plugin, at("2026-03-09T23:30:00Z"));
        assertEquals(LocalDate.of(2026, 3, 9), service.ensureState((Player) server.sender("Alex")).state().date());
    }

    @Test
    void notificationsThatAreOffSendNoneOfTheirs() throws Exception {
        // Switches off progress notices, completion titles and completion sounds.
        StandInServer server = Harness.server(folder, "quests-per-day: 6\nnotifications:\n"
                + "  progress-action-bar: false\n  completion-title: false\n  completion-sound: false\n");
        server.perform("join Alex");
        // Only experience, chat and the completion action bar remain. The completion bar still
        // comes, so progress-action-bar does not govern it, and the two earlier catches send no
        // progress bar.
        assertEquals(List.of(
                "Alex experience: +8 (total 8)",
                "Alex chat: Quest complete: Catch 3 fish  (XP +8)",
                "Alex action bar: Quest complete: Catch 3 fish  (XP +8)"),
                Harness.after(server, "Alex", "fish Alex", "fish Alex", "fish Alex"));
    }
}
