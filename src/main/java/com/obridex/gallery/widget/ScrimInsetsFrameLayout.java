/*
 * Frame layout that paints a scrim drawable over the system-window insets it receives.
 * fitSystemWindows stores a copy of the insets and turns drawing on only when a scrim was
 * configured. It then schedules a redraw and forwards the insets to an optional listener. draw
 * covers the four inset bands on top of the children.
 */
package com.obridex.gallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obridex.gallery.StyleAttrs;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private InsetsListener insetsListener;
    private Drawable scrim;
    private Rect insets;
    private Rect tempBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context,null,0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs,0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs,defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.ScrimInsetsView,defStyle,0);
        if(typedArray != null){
            scrim = typedArray.getDrawable(0);
            typedArray.recycle();
            // Drawing stays off until fitSystemWindows supplies insets, so nothing is painted
            // before there is an area to cover.
            setWillNotDraw(true);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        this.insets = new Rect(insets);
        setWillNotDraw(scrim == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if(insetsListener != null)
            insetsListener.onInsetsChanged(insets);

        // Returning true consumes the insets, so children are not offered them.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if(insets != null && scrim != null){
            int sc = canvas.save();
            // Undoing the scroll offset keeps the scrim pinned to the view's edges while content
            // scrolls.
            canvas.translate(getScrollX(),getScrollY());

            tempBounds.set(0,0,width,insets.top);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            tempBounds.set(0,height - insets.bottom, width, height);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Side bands span only from insets.top to height - insets.bottom, so the corners are
            // not painted twice. For example, height 1920 with insets top 63 and bottom 126 gives
            // a left band from y 63 to 1794.
            tempBounds.set(0,insets.top,insets.left, height - insets.bottom);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(scrim != null){
            // The callback lets the drawable request redraws of this view. It is cleared on detach
            // so the drawable no longer references the view.
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(scrim != null){
            scrim.setCallback(null);
        }
    }

    public void setOnInsetsCallback(InsetsListener listener){
        this.insetsListener = listener;
    }
}
