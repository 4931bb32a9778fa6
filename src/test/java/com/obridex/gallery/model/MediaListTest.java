/*
 * Checks how MediaList mixes date headers with Media items and how it reports edits to its
 * listeners. Four photos are sorted by date taken against a fixed NOW, so relative labels such as
 * TODAY and YESTERDAY stay stable. render flattens the list to text, and the listener records each
 * change, move, insert and remove call in order, so both the layout and the exact notifications
 * can be compared.
 */
package com.obridex.gallery.model;

import android.app.Application;

import com.obridex.gallery.model.GallerySort.Granularity;
import com.obridex.gallery.model.GallerySort.SortDirection;
import com.obridex.gallery.model.GallerySort.SortField;
import com.obridex.gallery.model.MediaEvent.MediaAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaListTest {

    /**
     * NOW is 2 March 2024 at 15:00 local time: C falls on that day, A and B on the day before, and
     * D in an earlier month and year.
     */
    private static final long NOW = time(2024, Calendar.MARCH, 2, 15);
    private static final Media A = photo("A", time(2024, Calendar.MARCH, 1, 10));
    private static final Media B = photo("B", time(2024, Calendar.MARCH, 1, 12));
    private static final Media C = photo("C", time(2024, Calendar.MARCH, 2, 9));
    private static final Media D = photo("D", time(2023, Calendar.DECEMBER, 31, 12));

    private final List<String> calls = new ArrayList<>();
    // MediaList holds its listeners weakly, so the test keeps this one.
    private final MediaList.ChangeListener listener = new MediaList.ChangeListener() {
        @Override
        public void onChanged(MediaList list, int start, int count) {
            calls.add("changed " + start + " " + count);
        }

        @Override
        public void onMoved(MediaList list, int from, int to) {
            calls.add("moved " + from + " " + to);
        }

        @Override
        public void onInserted(MediaList list, int position, int count) {
            calls.add("inserted " + position + " " + count);
        }

        @Override
        public void onRemoved(MediaList list, int position, int count) {
            calls.add("removed " + position + " " + count);
        }
    };

    /**
     * clear zeroes every field first, so minutes, seconds and milliseconds never come from the
     * current time; the month argument is 0-based like the Calendar constants.
     */
    private static long time(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static Media photo(String name, long taken) {
        return new Media.Builder(Media.MediaType.PHOTO, Media.Source.EXTERNAL, "/sdcard/DCIM/" + name)
                .setMimeType("image/jpeg").setAlbumName("DCIM").setDateTaken(taken).build();
    }

    private static MediaList list(Granularity granularity, SortDirection direction) {
        GallerySort sort = new GallerySort(SortField.DATE_TAKEN, granularity, direction);
        // The photos are passed as A, B, C, D, which is not their sorted order, so the expected
        // strings show MediaList sorting them itself.
        return new MediaList(null, Arrays.asList(A, B, C, D), media -> true, sort, NOW, false);
    }

    // Headers print as their relative label or as "DAY (year/month/day)" with 0-based months.
    private static String render(MediaList list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.getItem(i);
            out.append(i > 0 ? ", " : "");
            // substring(13) strips the 13-character "/sdcard/DCIM/" prefix that photo puts on
            // every path, leaving the name; headers print through toString.
            out.append(item instanceof Media ? ((Media) item).getPath().substring(13) : item);
        }
        return out.toString();
    }

    @Test
    public void groupsByDayWithTodayAndYesterday() {
        // Ascending, the oldest day leads: D on 31 December 2023 prints as 2023/11/31 because the
        // month is 0-based.
        assertEquals("DAY (2023/11/31), D, YESTERDAY, A, B, TODAY, C",
                render(list(Granularity.DAY, SortDirection.ASCENDING)));
        assertEquals("TODAY, C, YESTERDAY, B, A, DAY (2023/11/31), D",
                render(list(Granularity.DAY, SortDirection.DESCENDING)));
    }

    @Test
    public void groupsByMonthAndYear() {
        assertEquals("THIS_MONTH, C, B, A, MONTH (2023/11), D",
                render(list(Granularity.MONTH, SortDirection.DESCENDING)));
        // Yearly grouping puts A, B and C under THIS_YEAR since they fall in 2024 like NOW, while
        // D gets a plain YEAR header.
        assertEquals("YEAR (2023), D, THIS_YEAR, A, B, C",
                render(list(Granularity.YEAR, SortDirection.ASCENDING)));
    }

    @Test
    public void addedMediaIsInsertedUnderItsDay() {
        MediaList list = list(Granularity.DAY, SortDirection.DESCENDING);
        list.addListener(listener);

        // F, taken at 11:00 on 1 March, sorts between B at 12:00 and A at 10:00 when descending.
        // It lands at position 4, after YESTERDAY at 2 and B at 3.
        list.onChanged(new MediaEvent(MediaAction.ADDED, photo("F", time(2024, Calendar.MARCH, 1, 11))));
        assertEquals("TODAY, C, YESTERDAY, B, F, A, DAY (2023/11/31), D", render(list));
        // The day's header is refreshed, then F is inserted.
        assertEquals(Arrays.asList("changed 2 1", "inserted 4 1"), calls);

        calls.clear();
        list.onChanged(new MediaEvent(MediaAction.ADDED, photo("E", time(2024, Calendar.FEBRUARY, 28, 8))));
        assertEquals("TODAY, C, YESTERDAY, B, F, A, DAY (2024/1/28), E, DAY (2023/11/31), D", render(list));
        // E on 28 February has no day yet, so its new header and E go in together as two items at
        // position 6, after A; no existing header is refreshed.
        assertEquals(Arrays.asList("inserted 6 2"), calls);
    }

    @Test
    public void deletingTheLastMediaOfADayRemovesItsHeader() {
        MediaList list = list(Granularity.DAY, SortDirection.DESCENDING);
        list.addListener(listener);

        list.onChanged(new MediaEvent(MediaAction.DELETED, C));
        assertEquals("YESTERDAY, B, A, DAY (2023/11/31), D", render(list));
        // C was the only photo of today, so its header at 0 and C at 1 go in one remove call of
        // count 2.
        assertEquals(Arrays.asList("removed 0 2"), calls);
    }
}
