/*
 * Checks that dragging a ThumbScroller's thumb past the bottom scrolls its RecyclerView to the
 * end. It does this for both ThumbScroller classes, the one in this package and the one in
 * view.widget. lastRowAfterDragToTheBottom builds a 100-row list, adds a thumb view to the given
 * scroller, binds the two and lays both out. It then sends a down and a move event and lays the
 * list out again before reading its last visible row. The views are measured and laid out by hand,
 * because no activity or window holds them.
 */
package com.obridex.gallery.widget;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obridex.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbScrollerTest {

    /**
     * EXACTLY specs force the given size whatever the view would ask for, and layout then places
     * it at the origin.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    // Drags the thumb of the scroller to the bottom and gives the last row shown.
    private static int lastRowAfterDragToTheBottom(FrameLayout scroller) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        // 100 rows of 100 px in a 1000 px list: ten are visible at a time.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        // Laid out once so the list has rows and a scroll range before the scroller is bound to
        // it.
        layout(list, 500, 1000);

        View thumb = new View(context);
        thumb.setId(R.id.thumb_view);
        // A 50 by 100 px thumb at the scroller's top left, so the down event at (10, 10) lands on
        // it.
        scroller.addView(thumb, new FrameLayout.LayoutParams(50, 100));
        // The two classes share no scroller type, so each is cast to its own class to bind the
        // list.
        if (scroller instanceof ThumbScroller) {
            ((ThumbScroller) scroller).setRecyclerView(list);
        } else {
            ((com.obridex.gallery.view.widget.ThumbScroller) scroller).setRecyclerView(list);
        }
        layout(scroller, 500, 1000);

        // obtain takes downTime, eventTime, action, x, y and meta state. The move below goes to y
        // 2000, twice the 1000 px height, well past the bottom.
        scroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroller.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        // Laid out again so any scroll the drag asked for is applied before the last visible row
        // is read.
        layout(list, 500, 1000);

        // 99 is the last of the 100 rows. With ten rows shown at a time, rows 90 to 99 fill the
        // list.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Test
    public void draggingTheThumbToTheBottomShowsTheLastItems() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(99, lastRowAfterDragToTheBottom(new ThumbScroller(context)));
        assertEquals(99, lastRowAfterDragToTheBottom(new com.obridex.gallery.view.widget.ThumbScroller(context)));
    }
}
