package com.obridex.gallery.view.darkroom.video;

import java.util.Locale;

public final class TimeFormatter {

    /**
     * 1 to 999 ms shows as 0:01 so a short clip never reads as zero; hours appear only when
     * nonzero, e.g. 3723000 gives 1:02:03.
     */
    public String formatDuration(long timeMillis) {
        long seconds;
        long minutes;
        long hours;
        if (timeMillis <= 0) {
            seconds = 0;
            minutes = 0;
            hours = 0;
        } else if (timeMillis < 1000) {
            seconds = 1;
            minutes = 0;
            hours = 0;
        } else {
            hours = timeMillis / 3600000;
            timeMillis -= 3600000 * hours;
            minutes = timeMillis / 60000;
            timeMillis -= 60000 * minutes;
            seconds = timeMillis / 1000;
        }

        if (hours == 0) {
            return String.format(Locale.US, "%d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
    }
}
