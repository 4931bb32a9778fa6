/*
 * Sizes this image view to a 1.91:1 width-to-height box worked out from the width its parent
 * offers. The height is taken from that width, limited by the view's max height, and the width is
 * then recomputed from the height so the ratio holds after the cap.
 */
package com.obridex.gallery.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeAdImageView extends ImageView {

    public NativeAdImageView(Context context) {
        super(context);
    }

    public NativeAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps a 1.91:1 aspect ratio, capped by the max height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is read, whatever its mode; the incoming height spec is
        // ignored.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int calcHeight = Math.min((int) (parentWidth / 1.91f), getMaxHeight());
        int calcWidth = (int) (calcHeight * 1.91f);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(calcWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(calcHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
