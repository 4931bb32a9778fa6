/*
 * Callback reporting that an item moved from one position to another.
 */
package com.obridex.gallery.model;

public interface MoveListener {
    void onMoved(int fromPosition, int toPosition);
}
