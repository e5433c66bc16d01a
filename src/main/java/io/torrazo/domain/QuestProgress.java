/*
 * Tracks how far one quest has come and whether its reward was given. Progress stays between 0 and
 * the target, and addProgress only raises it. A reward can be marked only once the target is
 * reached.
 */
package io.torrazo.domain;

import java.util.Objects;

/** Mutable progress for one generated quest. Quest identity is immutable. */
public final class QuestProgress {
    private final QuestDefinition definition;
    private int progress;
    private boolean rewarded;

    public QuestProgress(QuestDefinition definition) {
        this(definition, 0, false);
    }

    public QuestProgress(QuestDefinition definition, int progress, boolean rewarded) {
        this.definition = Objects.requireNonNull(definition, "definition");
        // Loaded values are clamped: with target 8, a stored 12 becomes 8 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(progress, definition.target()));
        this.rewarded = rewarded;
    }

    public QuestDefinition definition() {
        return definition;
    }

    public int progress() {
        return progress;
    }

    public boolean rewarded() {
        return rewarded;
    }

    public boolean isComplete() {
        return progress >= definition.target();
    }

    /** @return true only when stored progress changed. */
    public boolean addProgress(int amount) {
        if (amount <= 0 || isComplete()) {
            return false;
        }
        // Overshoot is cut off at the target: 60 of 64 plus 10 gives 64.
        progress = Math.min(definition.target(), progress + amount);
        return true;
    }

    public boolean readyForReward() {
        return isComplete() && !rewarded;
    }

    public void markRewarded() {
        if (!isComplete()) {
            throw new IllegalStateException("incomplete quest cannot be rewarded");
        }
        rewarded = true;
    }
}
