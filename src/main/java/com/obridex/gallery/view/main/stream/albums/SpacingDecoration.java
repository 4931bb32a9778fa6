/*
 * Adds horizontal gaps to a RecyclerView: spacing on both sides of the first item and after each
 * later one, so all gaps are equal.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // getChildAdapterPosition gives NO_POSITION (-1) for views being removed, which then get
        // no offset.
        int pos = parent.getChildAdapterPosition(view);

        // The first item is spaced on both sides, the following ones only on the right.
        if (pos == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else if (pos > 0) {
            outRect.right = spacing;
        }
    }

}
