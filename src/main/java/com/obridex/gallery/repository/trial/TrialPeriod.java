/*
 * Keeps one stored deadline in its own preferences file and decides when a timed period starts.
 * The first checkTrial only records now plus the grace period and returns false. Later calls
 * return false until that deadline passes, then return true and move the deadline to now plus the
 * active length. extendTrial sets the deadline to now plus the active length whatever it was.
 */
package com.obridex.gallery.repository.trial;

import android.content.Context;
import android.content.SharedPreferences;

public final class TrialPeriod {
    private final String preferenceKey;
    private final long activeMillis;
    private final long gracePeriodMillis;

    // Durations are given in days and stored in milliseconds
    public TrialPeriod(String preferenceKey, float activeDays, float gracePeriod) {
        this.preferenceKey = preferenceKey;
        // For example, 1.5 days gives 1.5 × 86,400,000 = 129,600,000 ms. The cast drops any
        // fraction of a millisecond.
        this.activeMillis = (long) (activeDays * 24.0 * 60 * 60 * 1000);
        this.gracePeriodMillis = (long) (gracePeriod * 24.0 * 60 * 60 * 1000);
    }

    private void recordTime(SharedPreferences sharedPreferences, long end) {
        sharedPreferences.edit().putLong("recorded-time", end).apply();
    }

    /**
     * The current time is a parameter, so the result depends only on it and the stored deadline. A
     * time equal to the deadline counts as reached and returns true.
     */
    public boolean checkTrial(Context context, long currentTimeMillis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);

        if (!sharedPreferences.contains("recorded-time")) {
            recordTime(sharedPreferences, currentTimeMillis + gracePeriodMillis);
            return false;
        }

        long expirationTime = sharedPreferences.getLong("recorded-time", 0);
        if (currentTimeMillis < expirationTime) {
            return false;
        } else {
            recordTime(sharedPreferences, currentTimeMillis + activeMillis);
            return true;
        }
    }

    /**
     * Writes a deadline even when none was recorded, so a later checkTrial skips the grace-period
     * step.
     */
    public void extendTrial(Context context, long currentTimeMillis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        recordTime(sharedPreferences, currentTimeMillis + activeMillis);
    }

}
