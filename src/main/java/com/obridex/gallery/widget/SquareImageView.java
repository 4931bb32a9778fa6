/*
 * Makes an ImageView measure itself square, with its height taken from its width.
 */
package com.obridex.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so a view offered 120px of width and any
        // height comes out 120 by 120.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
