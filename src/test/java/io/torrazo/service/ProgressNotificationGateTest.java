/*
 * Checks the per-player, per-type spacing of progress notices with an interval of 1,000.
 */
package io.torrazo.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.torrazo.domain.QuestType;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class ProgressNotificationGateTest {
    @Test
    void noticesAreSpacedByTheIntervalUnlessTheClockWentBackOrTheTypeWasCleared() {
        ProgressNotificationGate gate = new ProgressNotificationGate(1_000);
        UUID player = new UUID(1, 2);
        QuestType type = QuestType.WALK_BLOCKS;
        assertTrue(gate.shouldNotify(player, type, 10_000));
        // 999 after the last notice is too soon. Exactly 1,000 after is allowed, and so is a time
        // earlier than the last.
        assertFalse(gate.shouldNotify(player, type, 10_999));
        assertTrue(gate.shouldNotify(player, type, 11_000));
        assertTrue(gate.shouldNotify(player, type, 5_000));
        gate.clear(player, type);
        assertTrue(gate.shouldNotify(player, type, 5_001));
    }
}
