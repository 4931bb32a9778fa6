/*
 * ViewPager that lets an image view keep a horizontal drag while that view can still scroll, and
 * treats errors in touch interception as no interception.
 */
package com.obridex.gallery.view.darkroom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obridex.gallery.imageview.ImageView;

/**
 * Lets the image view decide whether it scrolls before the pager takes over.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For a child image view the answer comes only from its canScroll, so the pager does not swipe
     * while it reports true.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (checkV && v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            return iv.canScroll();
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * An IllegalArgumentException from the base intercept counts as no interception, so the touch
     * goes to the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
