/*
 * Checks the effective quest date from a fixed UTC clock, the Tokyo zone and a reset hour.
 */
package io.torrazo.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

class QuestDatesTest {
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");

    private static LocalDate dateAt(String instant, int resetHour) {
        return QuestDates.effectiveDate(Clock.fixed(Instant.parse(instant), ZoneOffset.UTC), TOKYO, resetHour);
    }

    @Test
    void theDayTurnsAtTheResetHourInTheZone() {
        // 18:30Z is 03:30 on the 10th in Tokyo, before the reset at 4, so the date is still the
        // 9th; 19:00Z is 04:00 and gives the 10th.
        assertEquals(LocalDate.of(2026, 3, 9), dateAt("2026-03-09T18:30:00Z", 4));
        assertEquals(LocalDate.of(2026, 3, 10), dateAt("2026-03-09T19:00:00Z", 4));
    }

    @Test
    void anHourOutsideTheDayIsRefused() {
        // Reset hours must lie in 0 to 23.
        assertThrows(IllegalArgumentException.class, () -> dateAt("2026-03-09T19:00:00Z", -1));
        assertThrows(IllegalArgumentException.class, () -> dateAt("2026-03-09T19:00:00Z", 24));
    }
}
