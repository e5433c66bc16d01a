package io.torrazo;

import static io.torrazo.Harness.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class TorraZoPluginTest {
    @TempDir
    Path folder;

    @Test
    void enableWritesTheConfigWhenAbsentAndReadsIt() throws Exception {
        // A null config writes no file, so enabling must copy the bundled config.yml into the
        // plugin folder.
        StandInServer server = Harness.server(folder, null);
        Path config = folder.resolve("plugins/DayGlyph/config.yml");
        try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), Files.readString(config));
        }
        assertTrue(Harness.LOG.contains("DayGlyph enabled with 6 quest types."));
        server.stop();

        // Editing the file on disk and restarting with null keeps the edit; 9 is refused, and the
        // warning names the 3 used instead.
        Files.writeString(config, Files.readString(config).replace("quests-per-day: 3", "quests-per-day: 9"));
        Harness.start(folder, null);
        assertTrue(Harness.LOG.contains("Invalid quests-per-day=9; using 3."));
    }

    @Test
    void dayglyphListsTodaysQuestsToPlayersAndRefusesTheConsole() throws Exception {
        StandInServer server = Harness.server(folder, null);
        server.perform("join Alex");
        List<String> shown = after(server, "Alex", "Alex /dayglyph");
        // The header plus one line per quest: the default of three quests gives 4 lines.
        assertEquals(4, shown.size());
        assertEquals("Alex chat: DayGlyph — Today's quests", shown.get(0));
        // Nothing has been recorded yet, so the last quest reads 0 of its target.
        assertTrue(shown.get(3).matches("Alex chat:  • .+ 0/\\d+"));
        assertEquals(shown, after(server, "Alex", "Alex /dg"));
        assertEquals(List.of("console chat: DayGlyph is a player command."), after(server, "console", "console /dg"));
    }

    @Test
    void loginSummaryComesAfterTheConfiguredDelay() throws Exception {
        StandInServer server = Harness.server(folder, "notifications:\n  login-summary-delay-ticks: 10\n");
        server.perform("join Alex");
        // With a delay of 10 ticks, nothing has arrived after 9.
        assertEquals(List.of(), after(server, "Alex", "tick 9"));
        List<String> summary = after(server, "Alex", "tick 1");
        // Six lines: the new-quests notice, the header, three quest lines and the footer.
        assertEquals(6, summary.size());
        assertEquals(List.of("Alex chat: Today's quests are ready. Use /dayglyph to view them.",
                "Alex chat: DayGlyph — Today's quests"), summary.subList(0, 2));
        assertEquals("Alex chat: Completed: 0/3  •  Use /dg to show again", summary.get(5));
        // A second join on the same day schedules another summary, but the quests already exist,
        // so it starts at the header.
        server.perform("join Alex");
        assertEquals("Alex chat: DayGlyph — Today's quests", after(server, "Alex", "tick 10").get(0));
        server.stop();

        server = Harness.server(folder, "notifications:\n  login-summary: false\n");
        server.perform("join Alex");
        // With the summary off, even 200 ticks bring nothing.
        assertEquals(List.of(), after(server, "Alex", "tick 200"));
    }

    @Test
    void sixKindsOfPlayCountWithThrottledProgress() throws Exception {
        // Six quests per day puts every type among today's quests, so each action shows progress.
        StandInServer server = Harness.server(folder, "quests-per-day: 6\n");
        server.perform("join Alex");
        // One progress notice per kind. The IRON_ORE break also raised Break to 2, as /dg shows
        // below, but that notice is held back. The two moves count once in all, so the first stays
        // in its starting column.
        assertEquals(List.of(
                "Alex action bar: Progress: Break 64 blocks 1/64",
                "Alex action bar: Progress: Mine 8 ores 1/8",
                "Alex action bar: Progress: Defeat 10 mobs 1/10",
                "Alex action bar: Progress: Craft items 8 times 1/8",
                "Alex action bar: Progress: Catch 3 fish 1/3",
                "Alex action bar: Progress: Travel 500 blocks 1/500"),
                after(server, "Alex", "break Alex STONE", "break Alex IRON_ORE", "kill Alex", "craft Alex",
                        "fish Alex", "move Alex 0.9 0.9", "move Alex 3 0"));
        // Built directly and cancelled before firing, so handlers marked ignoreCancelled skip it
        // and Break stays at 2.
        BlockBreakEvent cancelled = new BlockBreakEvent(() -> Material.STONE, (Player) server.sender("Alex"));
        cancelled.setCancelled(true);
        server.callEvent(cancelled);
        assertTrue(after(server, "Alex", "Alex /dg").containsAll(List.of(
                "Alex chat:  • Break 64 blocks 2/64",
                "Alex chat:  • Mine 8 ores 1/8",
                "Alex chat:  • Travel 500 blocks 1/500")));
    }

    @Test
    void completionPaysOnceWithChatActionBarTitleAndSound() throws Exception {
        StandInServer server = Harness.server(folder, "quests-per-day: 6\n");
        server.perform("join Alex");
        // Two catches bring fish to 2/3, and their progress notices are discarded.
        after(server, "Alex", "fish Alex", "fish Alex");
        // The third catch reaches 3/3 and pays once, with the experience first and the sound last.
        assertEquals(List.of(
                "Alex experience: +8 (total 8)",
                "Alex chat: Quest complete: Catch 3 fish  (XP +8)",
                "Alex action bar: Quest complete: Catch 3 fish  (XP +8)",
                "Alex title: Quest complete! / Catch 3 fish  XP +8",
                "Alex sound: ENTITY_PLAYER_LEVELUP"), after(server, "Alex", "fish Alex"));
        // A fourth catch changes nothing and sends nothing, since the quest is capped and already
        // rewarded.
        assertEquals(List.of(), after(server, "Alex", "fish Alex"));
    }

    @Test
    void playersAreSavedByAutosaveAndOnDisableAndLoadedOnEnable() throws Exception {
        StandInServer server = Harness.server(folder, "quests-per-day: 6\n");
        Path players = folder.resolve("plugins/DayGlyph/players.yml");
        after(server, "console", "join Alex", "break Alex STONE", "tick 199");
        // No save has happened after 199 ticks; the first autosave comes on tick 200.
        assertFalse(Files.exists(players));
        server.perform("tick 1");
        assertTrue(Files.readString(players).contains("progress: 1"));
        Files.delete(players);
        // With no progress since the last save, the autosave at tick 400 leaves the deleted file
        // absent.
        server.perform("tick 200");
        assertFalse(Files.exists(players));

        // Stopping disables the plugin, which writes the file again with Break at 2.
        after(server, "console", "break Alex STONE", "stop");
        // Appends a second entry under players whose key is not a UUID.
        Files.writeString(players, Files.readString(players) + "  not-a-uuid:\n    date: '2026-01-01'\n");
        server = Harness.server(folder, null);
        assertTrue(Harness.LOG.stream().anyMatch(line -> line.startsWith("Skipping invalid player state not-a-uuid")));
        server.perform("join Alex");
        // The bad entry is dropped, but Alex's saved progress still loads.
        assertTrue(after(server, "Alex", "Alex /dg").contains("Alex chat:  • Break 64 blocks 2/64"));
    }

    @Test
    void wordingIsJapaneseForAJaClientAndEnglishOtherwise() throws Exception {
        StandInServer server = Harness.server(folder, "quests-per-day: 6\n");
        // Aiko joins with a ja_JP client and Alex with en_GB.
        after(server, "console", "join Aiko ja_JP", "join Alex en_GB");
        assertTrue(after(server, "Aiko", "Aiko /dg").containsAll(List.of(
                "Aiko chat: DayGlyph — 今日のクエスト", "Aiko chat:  • 魚を3匹釣る 0/3")));
        assertTrue(after(server, "Alex", "Alex /dg").containsAll(List.of(
                "Alex chat: DayGlyph — Today's quests", "Alex chat:  • Catch 3 fish 0/3")));
    }
}
