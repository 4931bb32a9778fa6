/*
 * Decides whether a drag delta should keep both axes or only its dominant one: lockAxis computes
 * the result and getLockedX and getLockedY read it back, so they are only meaningful after a
 * lockAxis call.
 */
package com.obridex.gallery.imageview;

/**
 * Helper class for dealing with axis lock. Lock is considered enabled
 * when threshold is a value between (0, 1>.
 */
final class AxisLock {

    private final float threshold;
    private float lockedX;
    private float lockedY;

    public AxisLock(float threshold) {
        this.threshold = threshold;
    }

    public float getLockedX() {
        return lockedX;
    }

    /**
     * The smaller component is zeroed when its ratio to the larger one is at or below threshold.
     * For example, with threshold 0.5, dx 3 and dy 10, the ratio is 0.3, so the result is X 0 and
     * Y 10. With both components 0, the ratio is NaN, the comparison fails, and both stay 0.
     */
    public void lockAxis(float dx, float dy) {
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        if (absDx < absDy) {
            if (absDx / absDy <= threshold) {
                lockedX = 0;
            } else {
                lockedX = dx;
            }
            lockedY = dy;
        } else {
            if ((absDy / absDx <= threshold)) {
                lockedY = 0;
            } else {
                lockedY = dy;
            }
            lockedX = dx;
        }
    }

    public float getLockedY() {
        return lockedY;
    }
}
