package io.torrazo.domain;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Objects;

/** Calculates the player's quest day without depending on Bukkit or the JVM default zone. */
public final class QuestDates {
    private QuestDates() {
    }

    public static LocalDate effectiveDate(Clock clock, ZoneId zoneId, int resetHour) {
        Objects.requireNonNull(clock, "clock");
        Objects.requireNonNull(zoneId, "zoneId");
        // Hours past 23 would shift the date by more than one day.
        if (resetHour < 0 || resetHour > 23) {
            throw new IllegalArgumentException("resetHour must be between 0 and 23");
        }
        // Subtracting the reset hour moves the day boundary. For example, with reset 4, 03:30 on
        // the 10th counts as the 9th, and 04:00 counts as the 10th.
        return clock.instant()
                .atZone(zoneId)
                .minusHours(resetHour)
                .toLocalDate();
    }
}
