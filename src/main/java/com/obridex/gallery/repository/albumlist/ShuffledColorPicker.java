/*
 * Hands out colors from a fixed array in random order with no repeats until every color has been
 * used once, then refills and starts a new random round.
 */
package com.obridex.gallery.repository.albumlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class ShuffledColorPicker {

    private final int[] colors;
    private final Random random;
    private List<Integer> remaining;

    ShuffledColorPicker(int[] colors) {
        this.colors = colors;
        random = new Random();
    }

    private List<Integer> copyColors() {
        List<Integer> result = new ArrayList<>();
        for (int color : colors) {
            result.add(color);
        }

        return result;
    }

    public int next() {
        if (remaining == null || remaining.isEmpty()) {
            remaining = copyColors();
        }

        // The list is still empty after a refill only when the colors array itself is empty, and
        // then 0 is returned.
        if (remaining.isEmpty()) {
            return 0;
        }

        int index = random.nextInt(remaining.size());
        // index is an int, so remove takes the element out by position and returns it, not by
        // value.
        return remaining.remove(index);
    }
}
