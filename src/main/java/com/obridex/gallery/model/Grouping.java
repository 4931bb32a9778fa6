/*
 * Immutable date bucket for a day, a month or a year, optionally tagged with a RelativeDate, that
 * can travel through a Parcel. The public constructors fix the granularity and fill an unused
 * month or day with -1. Equality and hashing use only the granularity and the date numbers, so the
 * relative tag changes toString but not identity.
 */
package com.obridex.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class Grouping implements Parcelable {
    private final Granularity granularity;
    private final int year;
    private final int month;
    private final int day;
    private final RelativeDate relative;

    public static final Creator<Grouping> CREATOR = new Creator<Grouping>() {
        @Override
        public Grouping createFromParcel(Parcel source) {
            return new Grouping(source);
        }

        @Override
        public Grouping[] newArray(int size) {
            return new Grouping[size];
        }
    };

    /**
     * Reverses the nullable relative field of writeToParcel: a null string means no relative date,
     * and any other string must be an exact RelativeDate name or valueOf throws.
     */
    private static RelativeDate readRelative(Parcel source) {
        String relativeName = source.readString();
        return relativeName == null ? null : RelativeDate.valueOf(relativeName);
    }

    public Grouping(int year, RelativeDate relative) {
        // A month and day of -1 mark them unused, so any two YEAR groupings for the same year are
        // equal.
        this(Granularity.YEAR, year, -1, -1, relative);
    }

    public Grouping(int year, int month, RelativeDate relative) {
        this(Granularity.MONTH, year, month, -1, relative);
    }

    public Grouping(int year, int month, int day, RelativeDate relative) {
        this(Granularity.DAY, year, month, day, relative);
    }

    private Grouping(Parcel source) {
        // Java evaluates arguments left to right, so the reads follow the order writeToParcel
        // wrote them: granularity name, year, month, day, then relative.
        this(Granularity.valueOf(source.readString()), source.readInt(), source.readInt(), source.readInt(), readRelative(source));
    }

    private Grouping(Granularity granularity, int year, int month, int day, RelativeDate relative) {
        this.granularity = granularity;
        this.year = year;
        this.month = month;
        this.day = day;
        this.relative = relative;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Granularity getGranularity() {
        return granularity;
    }

    public RelativeDate getRelative() {
        return relative;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Grouping grouping = (Grouping) o;

        // relative is left out, so a grouping tagged TODAY equals an untagged DAY grouping with
        // the same date; hashCode leaves it out too to stay consistent.
        return granularity == grouping.granularity &&
                year == grouping.year &&
                month == grouping.month &&
                day == grouping.day;
    }

    @Override
    public int hashCode() {
        int result = granularity.hashCode();
        result = 31 * result + year;
        result = 31 * result + month;
        result = 31 * result + day;
        return result;
    }

    @Override
    public String toString() {
        // A relative tag takes priority over the date, so a TODAY grouping prints as TODAY.
        // Otherwise a DAY grouping for 2021, 3, 7 prints as DAY (2021/3/7).
        if (relative != null) {
            return relative.name();
        }

        switch (granularity) {
            case DAY:
                return String.format(Locale.US, "%s (%d/%d/%d)", granularity.name(), year, month, day);
            case MONTH:
                return String.format(Locale.US, "%s (%d/%d)", granularity.name(), year, month);
            case YEAR:
                return String.format(Locale.US, "%s (%d)", granularity.name(), year);
            default:
                return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(granularity.name());
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        // A null string stands for no relative date, and readRelative maps it back to null.
        if (relative == null) {
            dest.writeString(null);
        } else {
            dest.writeString(relative.name());
        }
    }

    public enum Granularity {
        DAY,
        MONTH,
        YEAR
    }

    public enum RelativeDate {
        TODAY,
        YESTERDAY,
        THIS_MONTH,
        THIS_YEAR
    }
}
