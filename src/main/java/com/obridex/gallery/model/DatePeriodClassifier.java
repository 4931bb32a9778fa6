/*
 * Labels a year, month and day against a fixed moment as this year, this month, today or
 * yesterday, and returns null when no label applies. Both reference calendars are filled once in
 * the constructor, so a long-lived instance keeps comparing against that moment. Months are
 * compared with Calendar.MONTH, so callers must pass zero-based months.
 */
package com.obridex.gallery.model;

import java.util.Calendar;

/**
 * Encapsulates the logic for converting a date into a relative date (e.g. TODAY, THIS_MONTH).
 */
class DatePeriodClassifier
{
    private final Calendar today = Calendar.getInstance();
    private final Calendar yesterday;

    public DatePeriodClassifier(Calendar now)
    {
        // Only the milliseconds are copied, so later changes to the caller's Calendar do not
        // affect this instance, and fields are read in the default time zone whatever zone now
        // carries.
        today.setTimeInMillis(now.getTimeInMillis());

        yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now.getTimeInMillis());
        // Calendar arithmetic rolls over correctly: a now of 1 March gives 28 or 29 February, and
        // 1 January gives 31 December of the year before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
    }


    public Grouping.RelativeDate classify(
            Grouping.Granularity granularity,
            int year,
            int month,
            int day)
    {
        // The month and day read here are ignored by the YEAR case, which lets callers pass -1 for
        // parts that granularity does not use.
        int thisYear = today.get(Calendar.YEAR);
        int thisMonth = today.get(Calendar.MONTH);
        int thisDay = today.get(Calendar.DAY_OF_MONTH);

        switch (granularity)
        {
            case YEAR:
                if (year == thisYear)
                {
                    return Grouping.RelativeDate.THIS_YEAR;
                }
                break;

            case MONTH:
                if (year == thisYear && month == thisMonth)
                {
                    return Grouping.RelativeDate.THIS_MONTH;
                }
                break;

            // Only DAY can yield YESTERDAY, and today is tested first; with today on 1 January, a
            // 31 December date is YESTERDAY at DAY granularity but gets no label at YEAR
            // granularity.
            case DAY:
                if (year == thisYear && month == thisMonth && day == thisDay)
                {
                    return Grouping.RelativeDate.TODAY;
                }

                int yesterdayYear = yesterday.get(Calendar.YEAR);
                int yesterdayMonth = yesterday.get(Calendar.MONTH);
                int yesterdayDay = yesterday.get(Calendar.DAY_OF_MONTH);
                if (year == yesterdayYear && month == yesterdayMonth && day == yesterdayDay)
                {
                    return Grouping.RelativeDate.YESTERDAY;
                }
                break;
        }

        // Reached for any earlier or later period, and for any granularity the switch does not
        // list.
        return null;
    }
}
