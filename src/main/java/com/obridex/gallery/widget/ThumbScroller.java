/*
 * Provides a fast-scroll thumb beside a RecyclerView that slides in from the right edge while the
 * list scrolls and hides one second after scrolling or dragging stops. Dragging the thumb scrolls
 * the list to the item at the same fraction of its length. Everything is inactive unless
 * setRecyclerView has been called and the adapter holds more than minItemThreshold items.
 * setScrollPosition keeps scrollFraction, thumbPosition and the thumb's translation in step. Both
 * paths need a child with id thumb_view, and dragging also needs a LinearLayoutManager, because
 * moveThumb casts to it.
 */
package com.obridex.gallery.widget;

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

    /**
     * Posted with a delay by scheduleHide, and removed again whenever a drag starts or the view
     * detaches.
     */
    private final Runnable hideRunnable = this::slideOut;

    /**
     * Created on the constructing thread. Only the pending hide is ever posted to it, so
     * removeCallbacksAndMessages(null) cancels just that.
     */
    private final Handler handler = new Handler();

    private float lastTouchX, lastTouchY;

    /**
     * The thumb's top offset in pixels, clamped to the range from 0 to the view height minus the
     * thumb height.
     */
    private float thumbPosition;

    private boolean dragging;

    private View thumbView;

    private RecyclerView recyclerView;

    /**
     * Turns true when the slide-in starts and false only when the slide-out ends, so it stays true
     * during the slide-out.
     */
    private boolean visible;

    /**
     * Always clamped to the range 0 to 1 by setScrollPosition.
     */
    private float scrollFraction;

    /**
     * The count must be strictly greater: with the default 30, a list of 31 items gets the thumb
     * and 30 does not.
     */
    private int minItemThreshold = 30;

    public ThumbScroller(Context context) {
        this(context, null);
    }

    public ThumbScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinItemThreshold(int minItemThreshold) {
        this.minItemThreshold = minItemThreshold;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child.getId() == R.id.thumb_view) {
            thumbView = child;
            // Not clickable, so a touch on the thumb is not consumed by it and reaches this view's
            // onTouchEvent.
            thumbView.setClickable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // With too few items or no RecyclerView, every event returns false.
        if (hasEnoughItems()) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    if (!dragging) {
                        // Touch must start inside the thumb
                        int index = MotionEventCompat.getActionIndex(event);
                        float x = MotionEventCompat.getX(event, index);
                        float y = MotionEventCompat.getY(event, index);

                        if (isTouchOnThumb(x, y)) {
                            lastTouchX = x;
                            lastTouchY = y;
                            dragging = true;

                            // Cancels a pending hide so the thumb cannot slide away in the middle
                            // of a drag.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        int index = MotionEventCompat.getActionIndex(event);
                        float x = MotionEventCompat.getX(event, index);
                        float y = MotionEventCompat.getY(event, index);

                        float dy = y - lastTouchY;
                        // Only the vertical change since the last event moves the thumb.
                        moveThumb(dy);

                        lastTouchX = x;
                        lastTouchY = y;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;

                    // Starts the one second countdown to hiding once the finger lifts.
                    scheduleHide();
                    break;
            }

            // Only a drag that began on the thumb consumes events. Other touches pass through, and
            // ACTION_UP or ACTION_CANCEL returns false.
            handled = dragging;
        }
        return handled;
    }

    private boolean isTouchOnThumb(float x, float y) {
        float thumbStartX = thumbView.getLeft();
        float thumbEndX = thumbView.getRight();

        // The thumb is moved by translationY, not by layout, so its layout bounds are shifted by
        // the current translation.
        float thumbStartY = thumbView.getTop() + thumbView.getTranslationY();
        float thumbEndY = thumbView.getBottom() + thumbView.getTranslationY();

        return x >= thumbStartX && x < thumbEndX &&
                y >= thumbStartY && y < thumbEndY;
    }

    /**
     * Example: a 1000px view with a 100px thumb gives 900px of travel. A thumb at 450px gives
     * fraction 0.5, and with 200 items the list jumps to position 100.
     */
    private void moveThumb(float dy) {
        float height = getHeight();
        float thumbHeight = thumbView.getHeight();

        float availableSpace = height - thumbHeight;

        thumbPosition += dy;
        if (thumbPosition < 0) {
            thumbPosition = 0;
        } else if (thumbPosition >= availableSpace) {
            thumbPosition = availableSpace;
        }

        // calculate how far through the list we're scrolled
        float fraction = thumbPosition / availableSpace;
        // Besides clamping, this recomputes thumbPosition from the fraction and moves the thumb
        // view.
        setScrollPosition(fraction);

        if (recyclerView != null) {
            // scroll the list to the correct position
            int itemCount = recyclerView.getAdapter().getItemCount();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Uses the clamped scrollFraction stored by setScrollPosition. A fraction of 1 gives
            // the last item, as itemCount itself is no position.
            int scrollPosition = Math.min((int) (itemCount * scrollFraction), itemCount - 1);
            layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
        }
    }

    private void invalidateThumb() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void setScrollPosition(float fraction) {
        if (fraction < 0) {
            fraction = 0;
        } else if (fraction > 1.f) {
            fraction = 1.f;
        }

        scrollFraction = fraction;

        // Derives the position from the clamped fraction, so thumbPosition and scrollFraction
        // always agree.
        thumbPosition = (getHeight() - thumbView.getHeight()) * scrollFraction;
        thumbView.setTranslationY(thumbPosition);

        invalidateThumb();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        this.recyclerView.addOnScrollListener(new ScrollListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the pending hide so slideOut cannot run after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    private void slideIn() {
        // Slides back to translation 0 in 250ms and then schedules the hide, so a single scroll
        // shows the thumb for about a second.
        animate()
                .translationX(0)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        visible = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHide();
                    }
                })
                .setDuration(250)
                .start();
    }

    final void slideOut() {
        // Shifts right by its own width, which puts it just past its own right edge.
        animate()
                .translationX(getWidth())
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        visible = false;
                    }
                })
                .setDuration(250)
                .start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep hidden for now
        setTranslationX(getMeasuredWidth());
    }

    private void scheduleHide() {
        handler.removeCallbacksAndMessages(null);
        // Replaces any earlier pending hide, so the delay restarts from the latest call.
        handler.postDelayed(hideRunnable, 1000);
    }

    private boolean hasEnoughItems() {
        return recyclerView != null && recyclerView.getAdapter().getItemCount() > minItemThreshold;
    }

    /**
     * A no-op base, so the slide listeners override only the callbacks they need.
     */
    private static class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) { }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skips callbacks with no movement, which RecyclerView also sends after a layout
            // change.
            if ((dx != 0 || dy != 0) && hasEnoughItems()) {
                // While dragging, the drag is driving the list, so the thumb is not repositioned
                // from the list here.
                if (!dragging) {
                    if (!visible) {
                        slideIn();
                    } else {
                        // Hide the thumb after the user has stopped scrolling
                        scheduleHide();
                    }

                    // Note: this uses index instead of offset
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        // Example: 100 items with items 10 to 19 visible gives maxIndex 100 - 9 -
                        // 1 = 90, so the fraction is 10/90, about 0.11. Once item 90 is first, the
                        // fraction is 1. When every item fits, maxIndex is 0 or less and the
                        // fraction is 0.
                        int maxIndex = itemCount - (lastVisibleItem - firstVisibleItem) - 1;
                        float fraction = maxIndex > 0 ? firstVisibleItem / (float) maxIndex : 0;

                        setScrollPosition(fraction);
                    }
                }
            }
        }
    }
}
