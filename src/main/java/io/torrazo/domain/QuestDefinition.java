/*
 * Describes one quest template and refuses values that would make it meaningless.
 */
package io.torrazo.domain;

import java.util.Objects;

/** Immutable quest template. */
public record QuestDefinition(String id, QuestType type, int target, int rewardExperience) {
    public QuestDefinition {
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("id must not be blank");
        }
        Objects.requireNonNull(type, "type");
        // A positive target means a fresh quest at progress 0 never starts out complete; a reward
        // of 0 XP is allowed.
        if (target <= 0) {
            throw new IllegalArgumentException("target must be positive");
        }
        if (rewardExperience < 0) {
            throw new IllegalArgumentException("rewardExperience must not be negative");
        }
    }
}
