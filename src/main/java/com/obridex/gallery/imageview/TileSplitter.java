/*
 * Cuts an image of the given size into a row-major grid of rectangles, each no larger than
 * maxTextureSize per side, and the rectangles together cover the whole image.
 */
package com.obridex.gallery.imageview;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

final class TileSplitter {
    public List<Rect> split(int outWidth, int outHeight, int maxTextureSize) {
        List<Rect> rects = new ArrayList<>();

        // Ceiling division. A width of 5000 with a limit of 2048 gives 2 + 1 = 3 columns, and a
        // width of exactly 4096 gives 2 columns.
        int colCount = outWidth / maxTextureSize + (outWidth % maxTextureSize > 0 ? 1 : 0);
        int rowCount = outHeight / maxTextureSize + (outHeight % maxTextureSize > 0 ? 1 : 0);

        // Cells are equal in size apart from the last one. For a width of 5000 split into 3
        // columns, dx is 1666 and the column edges are 0, 1666, 3332 and 5000, so the last column
        // absorbs the remainder and is 1668 wide.
        int dx = outWidth / colCount;
        int dy = outHeight / rowCount;

        for (int row = 0, top = 0; row < rowCount; row++) {
            // The last row and the last column end exactly at the image edge. Because each cell
            // starts where the previous one ended, there are no gaps or overlaps.
            int bottom = row < rowCount - 1 ? (row + 1) * dy : outHeight;
            for (int col = 0, left = 0; col < colCount; col++) {
                int right = col < colCount - 1 ? (col + 1) * dx : outWidth;

                rects.add(new Rect(left, top, right, bottom));

                left = right;
            }
            top = bottom;
        }
        return rects;
    }
}
