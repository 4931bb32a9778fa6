/*
 * Fast-scroll thumb for a RecyclerView with a LinearLayoutManager. The child with id thumb_view is
 * the thumb, and its vertical translation shows a scroll fraction from 0 to 1 kept in
 * scrollFraction. A scroll listener moves the thumb as the list scrolls and slides this view in,
 * then hides it again after a second with no scrolling. Dragging the thumb maps the fraction back
 * to an adapter position and jumps there. Both paths do nothing unless setRecyclerView was called
 * and the adapter has more than minItemThreshold items.
 */
package com.obridex.gallery.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obridex.gallery.R;

public class ThumbScroller extends FrameLayout {
    private final Handler handler;
    /**
     * A single instance, so scheduleHide can cancel it and post it again.
     */
    private final Runnable hideRunnable = this::hide;
    private float touchDownY;
    private float touchDownX;
    /**
     * Top offset of the thumb in pixels, from 0 to this view's height minus the thumb height.
     */
    private float thumbOffset;
    private View thumbView;
    private boolean dragging;
    private RecyclerView recyclerView;
    /**
     * Item count that must be exceeded before the scroller responds.
     */
    private int minItemThreshold = 30;
    private float scrollFraction;
    /**
     * Set when the show animation starts and cleared when the hide animation ends.
     */
    private boolean thumbVisible;

    public ThumbScroller(Context context) {
        this(context, null);
    }

    public ThumbScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
    }

    /**
     * Moves the thumb by a finger delta, clamped to the track. E.g. with a view 1000 high and a
     * thumb 100 high the range is 900; an offset of 450 gives a fraction of 0.5, which in a
     * 200-item list scrolls to position 100.
     */
    private void scrollBy(float thumbDy) {
        float parentHeight = getHeight();
        float elementHeight = thumbView.getHeight();
        float range = parentHeight - elementHeight;
        thumbOffset += thumbDy;
        if (thumbOffset < 0) {
            thumbOffset = 0;
        } else if (thumbOffset >= range) {
            thumbOffset = range;
        }

        setScrollPosition(thumbOffset / range);
        if (recyclerView != null) {
            // Reads the fraction that setScrollPosition just stored, so this must come after that
            // call. A fraction of 1 gives the last item, as the item count itself is no position.
            int itemCount = recyclerView.getAdapter().getItemCount();
            int currentPosition = Math.min((int) (itemCount * scrollFraction), itemCount - 1);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(currentPosition, 0);
        }
    }

    /**
     * Hit test in this view's coordinates; translationY is added because the thumb is moved by
     * translation, not by layout.
     */
    private boolean hitsThumb(float x, float y) {
        float left = thumbView.getLeft();
        float right = thumbView.getRight();
        float top = thumbView.getTop() + thumbView.getTranslationY();
        float bottom = thumbView.getBottom() + thumbView.getTranslationY();
        return x >= left && x < right && y >= top && y < bottom;
    }


    private void requestRedraw() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Slides in from the right to translationX 0 and starts the hide timer once the animation
     * ends.
     */
    private void show() {
        animate()
                .translationX(0)
                .setListener(new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHide();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        thumbVisible = true;
                    }
                })
                .setDuration(250)
                .start();
    }

    /**
     * Slides out to the right by this view's own width.
     */
    private void hide() {
        animate()
                .translationX(getWidth())
                .setListener(new AnimatorAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbVisible = false;
                    }
                })
                .setDuration(250)
                .start();
    }

    private void scheduleHide() {
        // Clears everything pending on the handler, so only one hide stays queued, 1000 ms after
        // the latest call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideRunnable, 1000);
    }

    private boolean isScrollable() {
        // Needs strictly more items than the threshold: with the default 30, a 30-item list never
        // shows the thumb or drags.
        return this.recyclerView != null && this.recyclerView.getAdapter().getItemCount() > minItemThreshold;
    }

    private void setScrollPosition(float position) {
        if (position < 0) {
            position = 0;
        } else if (position > 1) {
            position = 1;
        }

        scrollFraction = position;

        // Recomputes the offset from the clamped fraction, so thumbOffset and the drawn position
        // stay in step.
        float range = getHeight() - thumbView.getHeight();
        thumbOffset = scrollFraction * range;
        thumbView.setTranslationY(thumbOffset);
        requestRedraw();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it can't run on a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass moves the view off-screen to the right by its width; show() brings it
        // back.
        setTranslationX(getMeasuredWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false for the whole gesture while the list is too short, so touches pass
        // through.
        if (!isScrollable()) {
            return false;
        }

        int action = MotionEventCompat.getActionMasked(ev);
        int pointerIndex;
        float x;
        float y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the down event lands on the thumb; a pending hide is
                // cancelled so the thumb stays while held.
                if (!dragging) {
                    pointerIndex = MotionEventCompat.getActionIndex(ev);
                    x = MotionEventCompat.getX(ev, pointerIndex);
                    y = MotionEventCompat.getY(ev, pointerIndex);
                    if (hitsThumb(x, y)) {
                        touchDownX = x;
                        touchDownY = y;
                        dragging = true;
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    pointerIndex = MotionEventCompat.getActionIndex(ev);
                    x = MotionEventCompat.getX(ev, pointerIndex);
                    y = MotionEventCompat.getY(ev, pointerIndex);
                    // Applies the delta since the last event, then moves the anchor to the current
                    // point.
                    scrollBy(y - touchDownY);
                    touchDownX = x;
                    touchDownY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel ends the drag and starts the hide timer.
                dragging = false;
                scheduleHide();
                break;
        }

        // Returning true keeps this view receiving the gesture, and it does so only while
        // dragging.
        return dragging;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        // The thumb is found by id as children are added and is made non-clickable.
        if (child.getId() == R.id.thumb_view) {
            thumbView = child;
            thumbView.setClickable(false);
        }
    }

    public void setMinItemThreshold(int length) {
        minItemThreshold = length;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each call registers a new listener without removing earlier ones.
        this.recyclerView.addOnScrollListener(new ScrollListener());
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Zero-delta callbacks are ignored, as are scrolls while the list is too short or
            // while dragging, when the thumb drives the list instead.
            if (dx == 0 && dy == 0) {
                return;
            }

            if (!isScrollable()) {
                return;
            }

            if (dragging) {
                return;
            }


            // The first scroll shows the thumb, and later scrolls push the hide back.
            if (!thumbVisible) {
                show();
            } else {
                scheduleHide();
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int start = linearLayoutManager.findFirstVisibleItemPosition();
                int end = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // E.g. first visible 10 and last visible 19 give visibleCount 9; with 100 items
                // itemTo is 90 and progress is 10/90, about 0.11. If itemTo is 0 or less, progress
                // is 0.
                int visibleCount = end - start;
                int itemTo = itemCount - visibleCount - 1;
                float progress = itemTo > 0 ? ((float) start) / itemTo : 0;
                setScrollPosition(progress);
            }
        }
    }

    /**
     * No-op listener, so show and hide override only the callbacks they need.
     */
    private static class AnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
