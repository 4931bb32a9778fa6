/*
 * Builds AlbumLists from three albums that start out of order and checks both the resulting order
 * and the listener calls an AlbumEvent triggers. names joins album names, so "Abc" means A, then
 * b, then c. calls records each listener callback as its kind plus its first position, ignoring
 * counts.
 */
package com.obridex.gallery.model;

import android.app.Application;

import com.obridex.gallery.model.AlbumEvent.AlbumAction;
import com.obridex.gallery.model.AlbumSortOrder.AlbumSortField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumListTest {

    /**
     * Listed as B, A, C, so the sort in list must do the ordering.
     */
    private static final Album B = new Album("/sdcard/b", "b");
    private static final Album A = new Album("/sdcard/A", "A");
    private static final Album C = new Album("/sdcard/c", "c");

    private final List<String> calls = new ArrayList<>();
    // AlbumList holds its listeners weakly, so the test keeps this one.
    private final AlbumList.ChangeListener listener = new AlbumList.ChangeListener() {
        @Override
        public void onChanged(AlbumList albums, int start, int count) {
            calls.add("changed " + start);
        }

        @Override
        public void onMoved(AlbumList albums, int from, int to) {
            calls.add("moved " + from);
        }

        @Override
        public void onInserted(AlbumList albums, int position, int count) {
            calls.add("inserted " + position);
        }

        @Override
        public void onRemoved(AlbumList albums, int position, int count) {
            calls.add("removed " + position);
        }
    };

    private static AlbumList list(AlbumSortField type, boolean showHidden, Comparator<Album> comparator) {
        List<Album> albums = new ArrayList<>(Arrays.asList(B, A, C));
        // AlbumList is handed albums already in comparator order, together with the same
        // comparator.
        Collections.sort(albums, comparator);
        return new AlbumList(albums, new AlbumSortOrder(type, showHidden), comparator);
    }

    private static String names(AlbumList list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            out.append(list.getAlbum(i).getName());
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sortsByNameIgnoringCase() {
        assertEquals("Abc", names(list(AlbumSortField.NAME, false, new AlbumNameComparator())));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void hiddenAlbumLeavesTheListUnlessHiddenAlbumsShow() {
        AlbumList list = list(AlbumSortField.NAME, false, new AlbumNameComparator());
        list.addListener(listener);
        // B sits at index 1 in "Abc", so hiding it reports "removed 1".
        list.onChanged(new AlbumEvent(AlbumAction.HIDDEN, B));
        assertEquals("Ac", names(list));
        // Exactly one call: the hide causes no change or move notification.
        assertEquals(Collections.singletonList("removed 1"), calls);

        // With hidden albums shown, the same event leaves all three; no listener is added here, so
        // calls is not touched.
        AlbumList showingHidden = list(AlbumSortField.NAME, true, new AlbumNameComparator());
        showingHidden.onChanged(new AlbumEvent(AlbumAction.HIDDEN, B));
        assertEquals("Abc", names(showingHidden));
    }
}
