/*
 * Tracks a pan focus point in view coordinates and keeps it within limits set by how far the
 * content rectangle extends past each edge of the view. The offset is the focus minus the view
 * center, and ImageView uses it as its pan translation. Callers set the view size with reset or
 * setSize, then the content bounds with setContentBounds, which recomputes the limits; scrollBy
 * and moveTo move the focus and clamp it. The whole state, including the last focus, is parceled
 * field by field.
 */
package com.obridex.gallery.imageview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

class Viewport implements Parcelable {

    public static final Parcelable.Creator<Viewport> CREATOR
            = new Parcelable.Creator<Viewport>() {

        public Viewport readFromParcel(Parcel in) {
            return new Viewport(in);
        }

        public Viewport[] newArrayOf(int size) {
            return new Viewport[size];
        }

        @Override
        public Viewport createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Viewport[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    private final RectF viewRect;
    private final RectF contentRect;
    private final PointF center;
    private final PointF offset;
    private final RectF limits;
    private final PointF focus;
    /**
     * The focus before the latest move, used only to report whether clamping left any motion.
     */
    private final PointF lastFocus;

    public Viewport() {
        this.viewRect = new RectF();
        this.contentRect = new RectF();
        this.center = new PointF();
        this.offset = new PointF();
        this.limits = new RectF();
        this.focus = new PointF();
        this.lastFocus = new PointF();
    }

    private Viewport(Parcel in) {
        viewRect = readRectF(in);
        contentRect = readRectF(in);
        center = readPointF(in);
        offset = readPointF(in);
        limits = readRectF(in);
        focus = readPointF(in);
        lastFocus = readPointF(in);
    }

    private RectF readRectF(Parcel in) {
        return in.readParcelable(RectF.class.getClassLoader());
    }

    private PointF readPointF(Parcel in) {
        return in.readParcelable(PointF.class.getClassLoader());
    }

    /**
     * Overhang on each side bounds how far the focus may travel, and content inside the view gives
     * zero. setSize and reset place viewRect at 0,0, so the left and top overhang is just the
     * negative content edge. For example, a view 1000 wide with content from -500 to 1500 gives
     * 500 each side and a center of 500, so focus x ranges from 0 to 1000 and the offset from -500
     * to 500.
     */
    private void updateLimits() {
        float leftOver = Math.abs(Math.min(contentRect.left, viewRect.left));
        float rightOver = Math.max(contentRect.right, viewRect.right) - viewRect.right;
        float topOver = Math.abs(Math.min(contentRect.top, viewRect.top));
        float bottomOver = Math.max(contentRect.bottom, viewRect.bottom) - viewRect.bottom;

        limits.set(
            center.x - leftOver,
            center.y - topOver,
            center.x + rightOver,
            center.y + bottomOver
        );
    }

    /**
     * Clamps each axis, recomputes the offset, and returns true only if the clamped focus differs
     * from lastFocus, so a scroll pressed against an edge reports no movement.
     */
    private boolean clampFocus() {
        if (focus.x < limits.left) {
            focus.x = limits.left;
        } else if (focus.x > limits.right) {
            focus.x = limits.right;
        }

        if (focus.y < limits.top) {
            focus.y = limits.top;
        } else if (focus.y > limits.bottom) {
            focus.y = limits.bottom;
        }

        boolean panX = lastFocus.x != focus.x;
        boolean panY = lastFocus.y != focus.y;
        offset.set(focus.x - center.x, focus.y - center.y);
        return panX || panY;
    }

    public float getOffsetX() {
        return offset.x;
    }

    /**
     * Leaves focus, offset and limits as they are; the limits change only on the next
     * setContentBounds.
     */
    public void setSize(float width, float height) {
        viewRect.set(0, 0, width, height);
        center.set(width / 2, height / 2);
    }

    public void setContentBounds(RectF bounds) {
        contentRect.set(bounds);
        updateLimits();
    }

    public void copyFrom(Viewport other) {
        viewRect.set(other.viewRect);
        contentRect.set(other.contentRect);
        center.set(other.center);
        offset.set(other.offset);
        limits.set(other.limits);
        focus.set(other.focus);
        lastFocus.set(other.lastFocus);
    }

    public float getOffsetY() {
        return offset.y;
    }

    /**
     * Unlike setSize, puts the focus back at the center with a zero offset.
     */
    public void reset(float width, float height) {
        viewRect.set(0, 0, width, height);
        center.set(width / 2, height / 2);
        focus.set(center.x, center.y);
        offset.set(0, 0);
    }

    public float getFocusX() {
        return focus.x;
    }

    public boolean scrollBy(float dx, float dy) {
        lastFocus.set(focus);
        // Distances are negated so the focus moves against GestureDetector's scroll distance,
        // which means it moves with the finger.
        focus.offset(-1 * dx, -1 * dy);
        return clampFocus();
    }

    public float getFocusY() {
        return focus.y;
    }

    public boolean moveTo(float x, float y) {
        lastFocus.set(focus);
        focus.set(x, y);
        return clampFocus();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getMinX() {
        return limits.left;
    }

    public float getMaxX() {
        return limits.right;
    }

    public float getMinY() {
        return limits.top;
    }

    public float getMaxY() {
        return limits.bottom;
    }

    public boolean isAtLeftEdge() {
        return focus.x <= limits.left;
    }

    public boolean isAtRightEdge() {
        return focus.x >= limits.right;
    }

    /**
     * Moves only the focus; the offset keeps its last value until the next scrollBy or moveTo.
     */
    public void recenter() {
        focus.set(center.x, center.y);
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(viewRect, flags);
        dest.writeParcelable(contentRect, flags);
        dest.writeParcelable(center, flags);
        dest.writeParcelable(offset, flags);
        dest.writeParcelable(limits, flags);
        dest.writeParcelable(focus, flags);
        dest.writeParcelable(lastFocus, flags);
    }
}
