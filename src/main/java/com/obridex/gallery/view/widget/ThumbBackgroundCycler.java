/*
 * Hands out colors from a light or dark resource array in round-robin order, one per nextColor
 * call, wrapping back to the first after the last.
 */
package com.obridex.gallery.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.obridex.gallery.R;

public class ThumbBackgroundCycler {
    private final int[] colors;
    private final int lastIndex;
    private int index = 0;

    public ThumbBackgroundCycler(Context context, boolean light) {
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainTypedArray(light
                ? R.array.thumb_backgrounds_light
                : R.array.thumb_backgrounds_dark);
        int length = typedArray.length();
        colors = new int[length];
        for (int i = 0; i < length; i++) {
            // Entries with no value read as 0.
            colors[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();
        lastIndex = colors.length - 1;
    }

    public int nextColor() {
        int color = colors[index];
        ++index;
        // Wraps around: with 3 colors, successive calls use indexes 0, 1, 2, 0, 1 and so on.
        if (index >= colors.length) {
            index = 0;
        }
        return color;
    }
}
