/*
 * Turns a millisecond duration into a clock-style string, m:ss under an hour and h:mm:ss from one
 * hour up, always with US digits.
 */
package com.obridex.gallery.view.darkroom.video;

import android.text.format.DateUtils;

import java.util.Locale;

public final class TimeFormatter {

    public String formatDuration(long timeMillis) {
        long seconds;
        long minutes;
        long hours;
        if (timeMillis <= 0) {
            seconds = 0;
            minutes = 0;
            hours = 0;
        } else if (timeMillis < DateUtils.SECOND_IN_MILLIS) {
            seconds = 1;
            minutes = 0;
            hours = 0;
        } else {
            // E.g. 3725000 ms splits into 1 hour, 2 minutes and 5 seconds, giving 1:02:05;
            // leftover milliseconds are truncated.
            hours = timeMillis / DateUtils.HOUR_IN_MILLIS;
            timeMillis -= DateUtils.HOUR_IN_MILLIS * hours;
            minutes = timeMillis / DateUtils.MINUTE_IN_MILLIS;
            timeMillis -= DateUtils.MINUTE_IN_MILLIS * minutes;
            seconds = timeMillis / DateUtils.SECOND_IN_MILLIS;
        }

        if (hours == 0) {
            return String.format(Locale.US, "%d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
    }
}
