/*
 * Keeps each player's daily quest state in memory, loads it from the store when constructed, and
 * regenerates it whenever the effective reset date differs from the stored one. record pushes
 * progress through the engine, sends throttled action-bar updates for unfinished quests, and
 * grants rewards for newly completed ones. Generating a state or recording a change sets a dirty
 * flag, and saveIfDirty then writes the whole map. A failed write leaves the flag set, so a later
 * call tries again. Settings are read from the plugin config, and out-of-range numbers are
 * replaced by their defaults.
 */
package io.torrazo.service;

import io.torrazo.domain.PlayerQuestState;
import io.torrazo.domain.QuestCatalog;
import io.torrazo.domain.QuestDates;
import io.torrazo.domain.QuestEngine;
import io.torrazo.domain.QuestProgress;
import io.torrazo.domain.QuestType;
import io.torrazo.domain.QuestUpdate;
import io.torrazo.i18n.Messages;
import io.torrazo.storage.PlayerStateStore;

import java.time.Clock;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class QuestService {
    /**
     * generated is true when ensureState had to replace a missing or stale state with a fresh one.
     */
    public record StateResult(PlayerQuestState state, boolean generated) {}

    private final Plugin plugin;
    private final Clock clock;
    private final QuestEngine engine;
    private final PlayerStateStore store;
    private final Map<UUID, PlayerQuestState> states;
    private final ZoneId resetZone;
    private final int resetHour;
    private final int questsPerDay;
    private final boolean loginSummaryEnabled;
    private final int loginSummaryDelayTicks;
    private final boolean progressActionBarEnabled;
    private final boolean completionTitleEnabled;
    private final boolean completionSoundEnabled;
    private final ProgressNotificationGate progressNotificationGate;
    /**
     * Set whenever states changes in memory and cleared only after the store reports a successful
     * save.
     */
    private boolean dirty;

    public QuestService(Plugin plugin) {
        this(plugin, Clock.systemUTC());
    }

    /**
     * Lets a caller supply the clock that drives reset dates and throttle timing; the public
     * constructor passes the UTC system clock.
     */
    QuestService(Plugin plugin, Clock clock) {
        this.plugin = plugin;
        this.clock = clock;
        this.engine = new QuestEngine(QuestCatalog.defaults());
        this.store = new PlayerStateStore(plugin);
        this.states = new HashMap<>(store.loadAll());
        this.resetZone = parseZone(plugin.getConfig().getString("reset-time-zone", "UTC"));
        this.resetHour = boundedConfig("reset-hour", 0, 0, 23);
        // The upper bound is the size of the default catalog, so the configured count can never
        // exceed the number of quests the catalog defines.
        this.questsPerDay = boundedConfig(
                "quests-per-day",
                3,
                1,
                QuestCatalog.defaults().size());
        this.loginSummaryEnabled = plugin.getConfig().getBoolean("notifications.login-summary", true);
        this.loginSummaryDelayTicks = boundedConfig(
                "notifications.login-summary-delay-ticks",
                40,
                0,
                200);
        this.progressActionBarEnabled = plugin.getConfig().getBoolean(
                "notifications.progress-action-bar",
                true);
        this.completionTitleEnabled = plugin.getConfig().getBoolean(
                "notifications.completion-title",
                true);
        this.completionSoundEnabled = plugin.getConfig().getBoolean(
                "notifications.completion-sound",
                true);
        // Values outside 250 to 10000 fall back to 1500 ms, with a warning.
        int progressIntervalMillis = boundedConfig(
                "notifications.progress-action-bar-interval-millis",
                1_500,
                250,
                10_000);
        this.progressNotificationGate = new ProgressNotificationGate(progressIntervalMillis);
    }

    public StateResult ensureState(Player player) {
        LocalDate today = QuestDates.effectiveDate(clock, resetZone, resetHour);
        PlayerQuestState current = states.get(player.getUniqueId());
        // The stored state is reused only while its date equals today's effective date. Any other
        // date, earlier or later, leads to a fresh state that replaces the old one in the map.
        if (current != null && current.date().equals(today)) {
            return new StateResult(current, false);
        }

        PlayerQuestState generated = engine.generate(player.getUniqueId(), today, questsPerDay);
        states.put(player.getUniqueId(), generated);
        // Marked dirty even before any progress is made, so a newly generated set of quests is
        // persisted.
        dirty = true;
        return new StateResult(generated, true);
    }

    public void record(Player player, QuestType type, int amount) {
        // Running ensureState first means progress always lands on today's quests, rolling over to
        // a new day if the reset has passed.
        StateResult result = ensureState(player);
        QuestUpdate update = engine.progress(result.state(), type, amount);
        // An update with no change and no rewards sends nothing and leaves the dirty flag as it
        // was.
        if (!update.changed() && update.rewards().isEmpty()) {
            return;
        }

        if (progressActionBarEnabled) {
            // One timestamp is used for the whole loop, so every quest type in this update is
            // checked against the same moment.
            long nowMillis = clock.millis();
            for (QuestProgress progress : update.progressed()) {
                // Completed quests get no progress bar here; the rewards loop below sends their
                // completion message.
                if (progress.isComplete()) {
                    continue;
                }
                if (progressNotificationGate.shouldNotify(
                        player.getUniqueId(),
                        progress.definition().type(),
                        nowMillis)) {
                    player.sendActionBar(Messages.progress(
                            player,
                            progress.definition(),
                            progress.progress()));
                }
            }
        }

        for (QuestProgress progress : update.rewards()) {
            player.giveExp(progress.definition().rewardExperience());
            player.sendMessage(Messages.completed(player, progress.definition()));
            player.sendActionBar(Messages.completed(player, progress.definition()));
            if (completionTitleEnabled) {
                player.showTitle(Messages.completionTitle(player, progress.definition()));
            }
            if (completionSoundEnabled) {
                player.playSound(
                        player.getLocation(),
                        Sound.ENTITY_PLAYER_LEVELUP,
                        0.7F,
                        1.25F);
            }
            // Removing the throttle entry for this type means the next progress message for that
            // type is not held back by this completion's timestamp.
            progressNotificationGate.clear(player.getUniqueId(), progress.definition().type());
            progress.markRewarded();
        }
        // Reached whenever there was a change or a reward, so both progress and rewarded flags are
        // saved later.
        dirty = true;
    }

    public boolean loginSummaryEnabled() {
        return loginSummaryEnabled;
    }

    public long loginSummaryDelayTicks() {
        return loginSummaryDelayTicks;
    }

    /**
     * Returns true when nothing needed saving or the save succeeded. On failure dirty stays true,
     * so the next call retries the full write.
     */
    public boolean saveIfDirty() {
        if (!dirty) {
            return true;
        }
        if (!store.saveAll(states)) {
            return false;
        }
        dirty = false;
        return true;
    }

    /**
     * Saves pending changes and reports whether they reached disk.
     */
    public boolean shutdown() {
        return saveIfDirty();
    }

    private ZoneId parseZone(String value) {
        try {
            return ZoneId.of(value);
        } catch (DateTimeException exception) {
            plugin.getLogger().warning("Invalid reset-time-zone '" + value + "'; using UTC.");
            return ZoneId.of("UTC");
        }
    }

    /**
     * Values outside the inclusive range are replaced by the fallback, not clamped. For example,
     * reset-hour 24 is logged and becomes 0.
     */
    private int boundedConfig(String key, int fallback, int minimum, int maximum) {
        int value = plugin.getConfig().getInt(key, fallback);
        if (value < minimum || value > maximum) {
            plugin.getLogger().warning("Invalid " + key + "=" + value + "; using " + fallback + ".");
            return fallback;
        }
        return value;
    }
}
