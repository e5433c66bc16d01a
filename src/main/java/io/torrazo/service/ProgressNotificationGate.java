/*
 * Throttles repeated notifications for each pair of player and quest type. shouldNotify stores the
 * time of every notification it allows and refuses later calls for the same pair until the
 * interval has passed, while clear drops the stored time so the next call passes at once.
 */
package io.torrazo.service;

import io.torrazo.domain.QuestType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ProgressNotificationGate {
    private record Key(UUID playerId, QuestType type) {}

    private final long intervalMillis;
    private final Map<Key, Long> lastNotifications = new HashMap<>();

    public ProgressNotificationGate(long intervalMillis) {
        if (intervalMillis < 0L) {
            throw new IllegalArgumentException("intervalMillis must not be negative");
        }
        this.intervalMillis = intervalMillis;
    }

    public boolean shouldNotify(UUID playerId, QuestType type, long nowMillis) {
        Key key = new Key(playerId, type);
        Long previous = lastNotifications.get(key);
        // Only a time at or after the stored one can be blocked, so a clock that went backwards
        // lets the call through. With a 1500 ms interval, a stored 1000 and now 2000, the gap of
        // 1000 is under 1500 and the call returns false without moving the stored time.
        if (previous != null && nowMillis >= previous && nowMillis - previous < intervalMillis) {
            return false;
        }
        lastNotifications.put(key, nowMillis);
        return true;
    }

    public void clear(UUID playerId, QuestType type) {
        lastNotifications.remove(new Key(playerId, type));
    }
}
