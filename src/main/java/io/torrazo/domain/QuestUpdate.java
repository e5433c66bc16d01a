package io.torrazo.domain;

import java.util.List;

/** Result of applying one action: quests that progressed and quests ready for a reward. */
public record QuestUpdate(boolean changed, List<QuestProgress> progressed, List<QuestProgress> rewards) {
    public QuestUpdate {
        // Copied, so the result stays unchanged when the engine's working lists change.
        progressed = List.copyOf(progressed);
        rewards = List.copyOf(rewards);
    }

    public static QuestUpdate unchanged() {
        return new QuestUpdate(false, List.of(), List.of());
    }
}
