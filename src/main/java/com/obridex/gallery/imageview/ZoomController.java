/*
 * Holds the current zoom scale, clamped between 0.5 and 16, and the double-tap target scale. It
 * classifies the scale against 1, which is also the value getMinScale returns.
 */
package com.obridex.gallery.imageview;

final class ZoomController {
    private float scale = 1;
    private float doubleTapScale = 2;

    float getMinScale() {
        return 1;
    }

    /**
     * Sets the scale that a double tap zooms in to.
     *
     * @param scale the double tap scale
     */
    void setDoubleTapScale(float scale) {
        // The parameter itself is replaced, so any requested value of 1 or less, including zero or
        // a negative number, is stored as 2.
        if (scale <= 1f) {
            scale = 2;
        }
        this.doubleTapScale = scale;
    }

    float getDoubleTapScale() {
        return doubleTapScale;
    }

    void setScale(float scale) {
        this.scale = scale;
        // Every scale change, including zoomBy, goes through this clamp. For example, zoomBy(3) at
        // scale 8 requests 24 and is stored as 16, and zoomBy(0.1) at scale 1 is stored as 0.5.
        this.scale = Math.max(0.5f, Math.min(this.scale, 16f));
    }

    public void resetDoubleTapScale() {
        doubleTapScale = 2;
    }

    void zoomBy(float factor) {
        setScale(scale * factor);
    }

    float getScale() {
        return scale;
    }

    /**
     * The three checks split at exactly 1: a scale of 1 counts as at or below fit, but neither
     * zoomed in nor zoomed out.
     */
    boolean isZoomedOut() {
        return scale < 1f;
    }

    boolean isAtOrBelowFit() {
        return scale <= 1f;
    }

    boolean isZoomedIn() {
        return scale > 1f;
    }

}
