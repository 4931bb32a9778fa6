/*
 * Gives media cells left, right and bottom offsets in a grid whose rows restart after every group
 * header. The left/right pair for each column is computed once in the constructor into spans.
 * getItemOffsets scans the adapter's view types backward and forward to find the header before the
 * cell and the last cell of its group, derives the cell's row and column inside that group, and
 * adds a bottom offset to every row but the group's last. Headers and views without an adapter
 * position get no offsets.
 */
package com.obridex.gallery.view.main.stream;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int columns;
    private final int spacing;
    private final int totalWidth;
    private final Offsets[] spans;

    SpacingItemDecoration(int columns, int width) {
        this.columns = columns;
        this.totalWidth = width;
        // columns must be above zero, or this division throws.
        spacing = totalWidth / columns;

        spans = new Offsets[columns];

        computeOffsets();
    }

    /**
     * Example with columns 3 and width 10: spacing 3 gives (left, right) pairs (0,7), (3,4) and
     * (6,1); the last right of 1 becomes the remainder and is set to 0, then the middle column
     * spans[1] gets half 0 plus odd 1 on its right, ending at (3,5).
     */
    private void computeOffsets() {
        int remainder = 0;

        // compute global offsets
        for (int index = 0; index < columns; index++) {
            Offsets offsets = spans[index] = new Offsets();
            offsets.left = spacing * index;
            offsets.right = totalWidth - spacing * (index + 1);

            if (index == columns - 1) {
                // -- correct for in-accuracy in pixel compute
                if (offsets.right > 0) {
                    remainder = offsets.right;
                    offsets.right = 0;
                }
            }
        }

        if (remainder > 0) {
            // distribute the remainders equally
            Offsets offsets = spans[columns / 2];
            int half = remainder / 2;
            int odd = remainder % 2;
            offsets.left += half;
            offsets.right += half + odd;
        }
    }

    private static class Offsets {
        public int left;
        public int right;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();

        // find group beginning
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            // undetermined
            return;
        }

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (!isMediaHolder(holder)) {
            // group header no offsets
            return;
        }
        int groupStart = findGroupStart(adapter, position);

        // find group end
        int groupEnd = findGroupEnd(adapter, position);

        // groupEnd minus groupStart is the group's media count, because groupStart is the header
        // index; 7 cells in 3 columns give 2 full rows plus 1 for the partial row, so 3.
        int totalRows = (groupEnd - groupStart) / columns;
        if ((groupEnd - groupStart) % columns > 0) {
            totalRows++;
        }

        // compute column
        int offset = position - groupStart - 1;
        int row = offset / columns;
        int column = offset % columns;

        outRect.bottom = row < totalRows - 1 ? totalWidth : 0;
        outRect.left = spans[column].left;
        outRect.right = spans[column].right;
    }

    private boolean isMediaHolder(RecyclerView.ViewHolder holder) {
        return holder instanceof MediaViewHolder;

    }

    private int findGroupStart(RecyclerView.Adapter adapter, int beyondPosition) {
        int position = beyondPosition - 1;
        while (position >= 0 && isMediaType(adapter.getItemViewType(position))) {
            position--;
        }
        // group header
        return position;
    }

    private boolean isMediaType(int type) {
        return type == 1;
    }

    private int findGroupEnd(RecyclerView.Adapter adapter, int beyondPosition) {
        int position = beyondPosition;
        while (position < adapter.getItemCount()) {
            if (isMediaType(adapter.getItemViewType(position))) {
                // continue searching
                position++;
            } else {
                break;
            }
        }
        // The scan stops at the first non-media type or the end of the adapter, so this is the
        // group's last media position.
        return position - 1;
    }
}
