/*
 * Splits the milliseconds into hours, minutes and seconds once, in the constructor. format then
 * picks a mode by whether the pattern contains '|'. List mode keeps or drops each part by the
 * value of its first unit letter.
 */
package app.format;

/**
 * Formats a duration in milliseconds. In a pattern, a run of H is the total hours, of M the
 * minutes and of S the seconds. A pattern split by '|' lists optional parts: the parts whose value
 * is 0 are left out (the last one stays if all are 0) and the rest are joined by spaces, numbers
 * unpadded ("HHHh|Mm|Ss": "1h 30m", "45s"). A pattern without '|' is a clock: runs of two or more
 * letters are padded to two digits ("HHH:MM:SS": "05:07:09", "596:31:23").
 */
public final class DurationFormatter {
    public final long hours;
    public final long minutes;
    public final long seconds;

    public DurationFormatter(int millis) {
        // Integer division drops leftover milliseconds, so 5,999 ms gives 5 s. Hours are not
        // capped at 24: 90,061,000 ms gives 25 h 1 m 1 s. Negative input gives negative parts.
        long totalSeconds = millis / 1000L;
        this.hours = totalSeconds / 3600L;
        this.minutes = totalSeconds / 60L % 60L;
        this.seconds = totalSeconds % 60L;
    }

    public final String format(String pattern) {
        // split drops trailing empty strings, so "Mm|" yields a single part and is formatted as a
        // clock.
        String[] parts = pattern.split("\\|");
        if (parts.length == 1) {
            return fill(pattern, true);
        }
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            // Example: 5,400,000 ms is 1 h 30 m 0 s, so "HHHh|Mm|Ss" keeps "1h" and "30m" and
            // drops "0s". A part with no unit letter counts as 0 and is always skipped here.
            if (valueOf(part) != 0L) {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(fill(part, false));
            }
        }
        // When every part is zero, the last part is used, so 0 ms with "HHHh|Mm|Ss" gives "0s".
        return out.length() > 0 ? out.toString() : fill(parts[parts.length - 1], false);
    }

    // The value of the first unit letter in a part
    private long valueOf(String part) {
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if (c == 'H' || c == 'M' || c == 'S') {
                // Only the first letter decides: a part "Hh Mm" with 0 hours and 5 minutes is
                // dropped.
                return value(c);
            }
        }
        return 0L;
    }

    // The value a unit letter stands for
    private long value(char unit) {
        return unit == 'H' ? this.hours : unit == 'M' ? this.minutes : this.seconds;
    }

    private String fill(String part, boolean pad) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < part.length()) {
            char c = part.charAt(i);
            if (c == 'H' || c == 'M' || c == 'S') {
                int end = i;
                // A run ends at any different letter, so "HM" is two one-letter runs and neither
                // is padded.
                while (end < part.length() && part.charAt(end) == c) {
                    end++;
                }
                long value = value(c);
                // Padding sets a minimum width only: three-digit hours print in full, and single
                // letters never pad, so "H:MM" with 1 h 5 m gives "1:05". Locale.ROOT keeps the
                // digits ASCII.
                out.append(pad && end - i > 1 ? String.format(java.util.Locale.ROOT, "%02d", value) : String.valueOf(value));
                i = end;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
