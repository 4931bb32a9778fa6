/*
 * Converts a Grouping into the first and last millisecond of the calendar period it covers, in the
 * default time zone. Both methods reuse one Calendar, and each call overwrites the state the
 * previous call left, so an instance must not be used from two threads at once.
 */
package com.obridex.gallery.model;

import java.util.Calendar;

/**
 * Computes start and end time range described by a grouping.
 */
class GroupingBounds
{
    private final Calendar calendar = Calendar.getInstance();


    public long getStartMillis(Grouping grouping)
    {
        switch (grouping.getGranularity())
        {
            case YEAR:
                // This form of set leaves milliseconds untouched, so the reset after the switch is
                // required.
                calendar.set(grouping.getYear(), Calendar.JANUARY, 1, 0, 0, 0);
                break;

            case MONTH:
                calendar.set(grouping.getYear(), grouping.getMonth(), 1, 0, 0, 0);
                break;

            case DAY:
                calendar.set(grouping.getYear(), grouping.getMonth(), grouping.getDay(), 0, 0, 0);
                break;
        }

        // Without this reset, the millisecond value left by creation time or by getEndMillis would
        // shift the start.
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }


    public long getEndMillis(Grouping grouping)
    {
        int day;

        switch (grouping.getGranularity())
        {
            case YEAR:
                int month;

                // The day is set to 1 first so that a day from an earlier call cannot roll the
                // date into another month.
                calendar.set(grouping.getYear(), Calendar.JANUARY, 1, 23, 59, 59);
                // For 2024, the maximum month is December (11) and its maximum day is 31, so the
                // end is 31 Dec 2024 23:59:59.999.
                month = calendar.getActualMaximum(Calendar.MONTH);
                calendar.set(Calendar.MONTH, month);
                day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                break;

            case MONTH:
                // Starting at day 1 before asking for the maximum gives the right month, so
                // February 2023 ends on 28 Feb at 23:59:59.999.
                calendar.set(grouping.getYear(), grouping.getMonth(), 1, 23, 59, 59);
                day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                break;

            case DAY:
                calendar.set(grouping.getYear(), grouping.getMonth(), grouping.getDay(), 23, 59, 59);
                break;
        }

        // For any granularity the switch does not list, the calendar keeps the date from the
        // previous call and only the millisecond changes.
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTimeInMillis();
    }

}
