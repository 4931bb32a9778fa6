/*
 * Mutable holder that splits a millisecond timestamp into year, month and day through one reused
 * Calendar in the default time zone; the getters return the values from the last setTime call, or
 * 0 before any call.
 */
package com.obridex.gallery.model;

import java.util.Calendar;

/**
 * Simple holder for date parts.
 */
final class DateParts
{
    private final Calendar calendar = Calendar.getInstance();

    private int year;
    private int month;
    private int day;

    public DateParts()
    {
    }

    public void setTime(long timeInMillis)
    {
        calendar.setTimeInMillis(timeInMillis);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear()
    {
        return year;
    }

    public int getMonth()
    {
        return month;
    }

    public int getDay()
    {
        return day;
    }
}
