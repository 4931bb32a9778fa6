/*
 * Adds even gaps around grid or list items. Left and right insets for each column are worked out
 * once, so the gaps between neighbouring columns come out equal. Every item gets top spacing, and
 * only items in the last row also get bottom spacing.
 */
package com.obridex.gallery.view.main.albums;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spanCount;
	private final int spacing;

	private final int step;

	private final ColumnOffset[] offsets;

	SpacingDecoration(int spanCount, int spacing) {
		this.spanCount = spanCount;
		this.spacing = spacing;

		// Integer division, so spanCount must not be zero. For example, spacing 12 with 3 spans
		// gives step 4: column 0 gets left 12 and right 4, column 1 gets 8 and 8, column 2 gets 4
		// and 12. Each pair of neighbouring insets sums to 12.
		this.step = spacing / spanCount;

		offsets = new ColumnOffset[spanCount];
		computeOffsets();
	}

	private void computeOffsets() {
		for (int i = 0; i < spanCount; i++) {
			ColumnOffset offset = new ColumnOffset();
			offsets[i] = offset;

			offset.left = spacing - (step * i);
			offset.right = step * (i + 1);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect,
	                           View view,
	                           RecyclerView parent,
	                           RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		RecyclerView.Adapter adapter = parent.getAdapter();
		int position = parent.getChildAdapterPosition(view);
		// A position of -1 (a view not bound to an adapter item) leaves the offsets at zero.
		if (position > -1) {
			// Rounds the row count up: 7 items in 3 spans gives 3 rows, and the pre-decrement
			// below makes row 2 the last row.
			int itemCount = adapter.getItemCount();
			if (0 == ((itemCount) % spanCount)) {
				itemCount = itemCount / spanCount;
			} else {
				itemCount = (itemCount / spanCount) + 1;
			}

			int row = position / spanCount;
			int column = position % spanCount;

			outRect.top = spacing;
			outRect.bottom = (row == --itemCount) ? spacing : 0;

			outRect.left = offsets[column].left;
			outRect.right = offsets[column].right;
		}
	}

	private static class ColumnOffset {
		public int left;
		public int right;
	}
}
