/*
 * A zoomable, pannable view that draws an image supplied by one shared static ImageLoader: load()
 * requests a preview, metadata arrives through loadListener and is applied on the UI thread, and
 * zooming in can start a tile load once the preview exists. Drawing fits the preview and then any
 * tiles to the canvas, then applies baseMatrix (image rotation, mirror and zoom about the view
 * center) plus the pan translation. Touch goes to a scale detector and a gesture detector: pinches
 * change zoomState, while drags and flings move the Viewport focus and copy its offset into pan.
 * After each zoom change, updateImageBounds recomputes the on-screen image rectangle so the
 * Viewport can limit panning. Zoom, pan, matrix, metadata and viewport are restored from saved
 * state only when the device orientation has not changed.
 */
package com.obridex.gallery.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageView extends View {

    /**
     * Shared by every instance and created once by init; load, releaseImage and reset use it
     * without a null check, so init must run first.
     */
    private static ImageLoader imageLoader;
    private final RectF viewRect = new RectF();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ZoomController zoomState = new ZoomController();
    /**
     * Translation added after baseMatrix in onDraw; it follows the Viewport offset while dragging
     * or flinging, and follows the animated values during zoom animations.
     */
    private final PointF pan = new PointF();
    private final Viewport viewport = new Viewport();
    /**
     * On-screen rectangle of the oriented, zoomed image, rebuilt by updateImageBounds and handed
     * to the Viewport as its content bounds.
     */
    private final RectF imageBounds = new RectF();
    private final AxisLock axisLock = new AxisLock(0.25F);
    /**
     * Receives loader results: metadata is re-posted to the UI thread, tiles are stored through
     * addTile, and errors reach the callback only while it is still referenced.
     */
    private final ImageLoader.ImageCallback loadListener = new ImageLoader.ImageCallback() {

        @Override
        public void onMetadata(ImageMetadata metadata) {
            setMetadata(metadata);
        }

        @Override
        public void onTile(Tile tile) {
            addTile(tile);
        }

        @Override
        public void onError(String imageId, DecodeException e, boolean fatal) {
            if (callbacks != null) {
                Callbacks callback = callbacks.get();
                if (callback != null) {
                    callback.onError(e, fatal);
                }
            }
        }
    };
    private final ValueAnimator.AnimatorUpdateListener flingUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator only supplies frame ticks for the fling; positions come from the
            // scroller, and once the scroller is done the animator is cancelled even if it has
            // time left.
            if (scroller.isFinished()) {
                flingAnimator.cancel();
            } else if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                // Fling coordinates are Viewport focus coordinates, so each frame only needs to
                // move the focus and copy the clamped offset into pan.
                viewport.moveTo(x, y);
                pan.set(viewport.getOffsetX(), viewport.getOffsetY());
                invalidateOnAnimation();
            }
        }
    };
    /**
     * Weakly held, so the view never keeps the listener alive; the caller must keep its own
     * reference.
     */
    private WeakReference<Callbacks> callbacks;
    /**
     * Decoded tiles keyed by Tile.getKey(); a tile with an existing key replaces the older one.
     */
    private Map<Integer, Tile> tiles;
    private PreviewTile preview;
    private ScaleGestureDetector scaleDetector;
    private Paint paint;
    private String imageId;
    private GestureDetectorCompat gestureDetector;
    /**
     * Configuration orientation captured at construction (portrait or landscape) and compared in
     * onRestoreInstanceState; this is not the image's own orientation.
     */
    private int orientation;
    private Scroller scroller;
    private ImageMetadata metadata;
    private ValueAnimator flingAnimator;
    /**
     * Set by setImage; when true, zooming in asks for tiles through requestFullImage.
     */
    private boolean fullImage;
    /**
     * Set when tiles were requested before the preview arrived; addTile starts the deferred load
     * once the preview comes in.
     */
    private boolean pendingFullLoad;
    /**
     * Guards requestFullImage so that tiles are requested at most once until reset clears this
     * flag.
     */
    private boolean loadRequested;

    public ImageView(Context context) {
        super(context);
        initViews(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Compute the scale at which the whole image fits inside the view.
     */
    private float computeFitScale(float viewWidth, float viewHeight, float sourceWidth,
                                  float sourceHeight) {
        // A 90 or 270 degree image shows its source height across the view, so the two dimensions
        // swap. For example, a 1080x1920 view and a rotated 4000x3000 source give min(1080/3000,
        // 1920/4000) = 0.36. Metadata must be set, because isRotated reads it.
        if (isRotated()) {
            return Math.min(viewWidth / sourceHeight, viewHeight / sourceWidth);
        }
        return Math.min(viewWidth / sourceWidth, viewHeight / sourceHeight);
    }

    /**
     * Compute the scale to draw an image on the canvas that makes the image
     * fit the entire canvas without cropping or distortion
     */
    private float computeCanvasScale(Canvas canvas, int imageWidth, int imageHeight) {
        return computeFitScale(
            canvas.getWidth(),
            canvas.getHeight(),
            imageWidth,
            imageHeight
        );
    }

    private void zoomBy(float zoom) {
        // Cancels any fling first, so the scroller cannot move the viewport while the scale
        // changes.
        stopAnimations();
        zoomState.zoomBy(zoom);
        // Refreshes the content bounds, so the Viewport limits match the new zoom.
        updateImageBounds();

        // At or below fit there is nothing to pan, so the translation is cleared.
        if (isAtOrBelowFit()) {
            resetPan();
        }

        invalidateOnAnimation();
        // With fullImage set, any pinch counts as a request for tiles; requestFullImage ignores
        // repeats.
        if (fullImage) {
            requestFullImage();
        }
    }

    private void animateTo(float zoom, float panX, float panY, boolean recenter) {
        animateTo(zoom, panX, panY, recenter, 250);
    }

    /**
     * Animates the zoom from the current scale to the target, and the pan from the given values to
     * zero, in one animator. ZoomAnimationListener applies each frame and, when recenter is set,
     * moves the Viewport focus back to the view center at the end.
     */
    private void animateTo(float zoom, float panX, float panY, boolean recenter, long duration) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("zoom", zoomState.getScale(), zoom),
            PropertyValuesHolder.ofFloat("panx", panX, 0),
            PropertyValuesHolder.ofFloat("pany", panY, 0)
        );
        animator.setDuration(duration);
        ZoomAnimationListener listener = new ZoomAnimationListener(recenter);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Synchronized and null-checked, so repeated or concurrent calls create only one loader.
     */
    public static synchronized void init(Application application) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(application);
        }
    }

    /**
     * Shared by all constructors. One GestureListener handles both plain and double-tap gestures,
     * and the configuration orientation is captured for saved-state checks.
     */
    private void initViews(Context context) {
        tiles = new HashMap<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setFilterBitmap(true);
        GestureListener gestureListener = new GestureListener();
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        orientation = context.getResources().getConfiguration().orientation;
        scroller = new Scroller(context, null, false);
    }

    /**
     * The preview bitmap is scaled by its own fit scale and centered, so it fills the fitted area
     * whatever its resolution.
     */
    private void drawPreview(Canvas canvas) {
        Bitmap bitmap = preview.getBitmap();
        float scale = computeCanvasScale(canvas, bitmap.getWidth(), bitmap.getHeight());
        float x = (canvas.getWidth() - preview.getBitmap().getWidth() * scale) / 2;
        float y = (canvas.getHeight() - preview.getBitmap().getHeight() * scale) / 2;
        drawTile(canvas, preview, scale, x, y);
    }

    private void drawTiles(Canvas canvas, float scale) {
        // Tile rectangles are in full-image pixels, scale is the fit scale for the full image
        // size, and x and y center the scaled image. For example, a canvas 1080 wide and an image
        // 4000 wide at 0.27 give x = (1080 - 1080) / 2 = 0.
        float x = (canvas.getWidth() - metadata.getWidth() * scale) / 2;
        float y = (canvas.getHeight() - metadata.getHeight() * scale) / 2;

        Iterator<Map.Entry<Integer, Tile>> tileIterator = tiles.entrySet().iterator();
        while (tileIterator.hasNext()) {
            Map.Entry<Integer, Tile> entry = tileIterator.next();
            drawTile(canvas, entry.getValue(), scale, x, y);
        }
    }

    /**
     * Maps the tile's image-space rectangle into canvas space and stretches the whole bitmap into
     * it, so the bitmap's own size does not matter. viewRect is a shared scratch rectangle that
     * each call overwrites.
     */
    private void drawTile(Canvas canvas, Tile tile, float scale, float scaledX, float scaledY) {
        Rect tileRect = tile.getRect();
        viewRect.left = tileRect.left * scale;
        viewRect.right = tileRect.right * scale;
        viewRect.top = tileRect.top * scale;
        viewRect.bottom = tileRect.bottom * scale;
        viewRect.offset(scaledX, scaledY);
        Bitmap bitmap = tile.getBitmap();
        canvas.drawBitmap(bitmap, null, viewRect, paint);
    }

    /**
     * Both rotation and mirror pivot on the given center. The mirror is applied after the
     * rotation, so it flips the already rotated image horizontally on screen. ROTATION_270 is done
     * as -90 degrees, which is the same turn.
     */
    private void applyOrientation(Matrix matrix, Orientation orientation, float cx, float cy) {
        Orientation.Rotation rotation = orientation.getRotation();
        switch (rotation) {
            case ROTATION_90:
                matrix.postRotate(90, cx, cy);
                break;

            case ROTATION_180:
                matrix.postRotate(180, cx, cy);
                break;

            case ROTATION_270:
                matrix.postRotate(-90, cx, cy);
                break;

            default:
                // no rotation needed
                break;
        }

        if (orientation.isFlipped()) {
            matrix.postScale(-1, 1, cx, cy);
        }
    }

    /**
     * Sets the double-tap zoom to the factor that makes the image cover the view. The horizontal
     * and vertical scales say how much the fitted image must grow to fill each axis. For a
     * 1080x1920 view and an unrotated 4000x3000 image, the fit scale is 0.27, horizontal is 1 and
     * vertical is 1920 / 810 ≈ 2.37, so a double tap zooms to 2.37.
     */
    private void fitImage(ImageMetadata metadata) {
        float metadataWidth;
        float metadataHeight;
        if (isRotated()) {
            metadataWidth = metadata.getHeight();
            metadataHeight = metadata.getWidth();
        } else {
            metadataWidth = metadata.getWidth();
            metadataHeight = metadata.getHeight();
        }

        // computeFitScale makes the rotated swap itself, so it takes the unswapped size.
        float minScale = computeFitScale(getWidth(), getHeight(), metadata.getWidth(),
                metadata.getHeight());
        float horizontalScale = getWidth() / (metadataWidth * minScale);
        float verticalScale = getHeight() / (metadataHeight * minScale);

        // Exact float comparison, so only aspect ratios that match exactly take this branch.
        if (horizontalScale == verticalScale) {
            // Image just fits, no panning possible, no zooming needed
            zoomState.resetDoubleTapScale();
        } else {
            // Default double tap zoom needs to fill the screen with no void
            float requiredScale = Math.max(horizontalScale, verticalScale);
            zoomState.setDoubleTapScale(requiredScale);
        }
    }

    /**
     * A PreviewTile replaces the current preview and may start a deferred tile load; any other
     * tile goes into the map.
     */
    private void addTile(Tile tile) {
        if (tile instanceof PreviewTile) {
            preview = (PreviewTile)tile;

            if (pendingFullLoad) {
                pendingFullLoad = false;
                loadImage();
            }
        } else {
            tiles.put(tile.getKey(), tile);
        }
        invalidate();
    }

    public static synchronized void clearCache(String imageId) {
        if (imageLoader != null) {
            imageLoader.clearCache(imageId);
        }
    }

    /**
     * dx and dy use GestureDetector's sign, which is opposite to the finger motion;
     * Viewport.scrollBy negates them so the image follows the finger. The return value says
     * whether the clamped focus actually moved, and it becomes the onScroll result.
     */
    private boolean scrollBy(float dx, float dy) {
        stopAnimations();
        boolean panned = viewport.scrollBy(dx, dy);
        pan.set(viewport.getOffsetX(), viewport.getOffsetY());
        invalidateOnAnimation();
        return panned;
    }

    /**
     * Works in Viewport focus coordinates: the scroller starts at the current focus, is bounded by
     * the Viewport limits and gets half of the velocity that axisLock returns. A ValueAnimator
     * lasting as long as the scroller's fling then drives frames through flingUpdateListener.
     */
    private void startFling(float velocityX, float velocityY) {
        stopAnimations();

        axisLock.lockAxis(velocityX, velocityY);
        velocityX = axisLock.getLockedX();
        velocityY = axisLock.getLockedY();

        int startX = (int)viewport.getFocusX();
        int startY = (int)viewport.getFocusY();

        int minX = (int)viewport.getMinX();
        int maxX = (int)viewport.getMaxX();
        int minY = (int)viewport.getMinY();
        int maxY = (int)viewport.getMaxY();

        scroller.fling(
            startX,
            startY,
            (int)(velocityX * 0.5f),
            (int)(velocityY * 0.5f),
            minX,
            maxX,
            minY,
            maxY
        );

        flingAnimator = ValueAnimator.ofFloat(0, 1);
        flingAnimator.setDuration(scroller.getDuration());
        flingAnimator.addUpdateListener(flingUpdateListener);
        flingAnimator.start();
    }

    /**
     * Runs at most once per reset. If the preview has not arrived, the load waits for addTile,
     * because loadImage reads the preview.
     */
    private void requestFullImage() {
        if (!loadRequested) {
            loadRequested = true;

            if (preview != null) {
                loadImage();
            } else {
                pendingFullLoad = true;
            }
        }
    }

    private void loadImage() {
        // Requires the preview. Tiles are loaded only when the preview does not fit a texture;
        // otherwise the preview alone is drawn.
        if (!preview.isFitsTexture()) {
            imageLoader.loadTiles(getContext(), imageId, loadListener);
        }
    }

    /**
     * Rebuilds baseMatrix from scratch each time: first the orientation about the view center,
     * then the current zoom about the same center.
     */
    private void updateImageBounds() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float cx = viewWidth / 2;
        float cy = viewHeight / 2;

        // Strip out any transformations that were previously applied
        baseMatrix.reset();

        if (metadata != null) {
            // The base scale and x,y will be relative to these values
            applyOrientation(baseMatrix, metadata.getOrientation(), cx, cy);
            imageBounds.set(0, 0, metadata.getWidth(), metadata.getHeight());
            // Mapped before the zoom is added, so imageBounds reflects orientation only, and a 90
            // or 270 turn swaps its width and height.
            baseMatrix.mapRect(imageBounds);
            
            // Apply the current zoom
            float scale = zoomState.getScale();
            baseMatrix.postScale(scale, scale, cx, cy);

            // Align the center of the image with the center of the screen
            float fillScale = Math.min(viewWidth / imageBounds.width(), viewHeight / imageBounds.height());
            fillScale *= scale;
            float width = imageBounds.width() * fillScale;
            float height = imageBounds.height() * fillScale;
            float x = (viewWidth - width) / 2;
            float y = (viewHeight - height) / 2;
            imageBounds.set(x, y, x + width, y + height);
        } else {
            // With no metadata the content is empty, which collapses the Viewport limits to the
            // view center.
            imageBounds.set(0, 0, 0, 0);
        }
        viewport.setContentBounds(imageBounds);
    }

    /**
     * Nothing can be drawn until metadata and at least one of the preview or a tile exist.
     */
    private boolean isReady() {
        return metadata != null && (preview != null || !tiles.isEmpty());
    }

    private boolean isRotated() {
        Orientation.Rotation rotation = metadata.getOrientation().getRotation();
        return rotation == Orientation.Rotation.ROTATION_90
            || rotation == Orientation.Rotation.ROTATION_270;
    }

    private boolean hasMetadata() {
        return metadata != null;
    }

    /**
     * When zoomed in, animates back to the minimum scale starting from the current pan; otherwise
     * animates to the double-tap scale starting from zero pan. Both paths recenter the Viewport
     * focus at the end.
     */
    private void toggleZoom() {
        stopAnimations();

        if (zoomState.isZoomedIn()) {
            animateTo(zoomState.getMinScale(), pan.x, pan.y, true);
        } else {
            animateTo(zoomState.getDoubleTapScale(), 0, 0, true);
            if (fullImage) {
                requestFullImage();
            }
        }
    }

    /**
     * After a pinch that leaves the image zoomed out, returns to the minimum scale without
     * recentring the focus.
     */
    private void settleZoom() {
        if (zoomState.isZoomedOut()) {
            resetPan();
            animateTo(zoomState.getMinScale(), 0, 0, false);
        }
    }

    private void resetPan() {
        pan.set(0, 0);
    }

    private boolean isAtOrBelowFit() {
        return zoomState.isAtOrBelowFit();
    }

    /**
     * Called on touch down and before each user-driven zoom, scroll, fling or toggle, so a running
     * fling does not keep moving the viewport.
     */
    private void stopAnimations() {
        scroller.forceFinished(true);
        if (flingAnimator != null) {
            flingAnimator.cancel();
        }
    }

    private void invalidateOnAnimation() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Posting applies the metadata on the UI thread, where the view size and drawing state are
     * read.
     */
    private void setMetadata(final ImageMetadata metadata) {
        post(new Runnable() {
            @Override
            public void run() {
                setMetadataAndUpdate(metadata);
            }
        });
    }

    /**
     * The first metadata resets the Viewport to the view size with a centered focus; later
     * metadata only resizes it and keeps the focus. fitImage and updateImageBounds then refresh
     * the double-tap scale and the pan limits.
     */
    private void setMetadataAndUpdate(ImageMetadata metadata) {
        boolean update = this.metadata != null;
        this.metadata = metadata;
        if (update) {
            viewport.setSize(getWidth(), getHeight());
        } else {
            viewport.reset(getWidth(), getHeight());
        }
        if (metadata != null) {
            fitImage(metadata);
        }
        updateImageBounds();
        invalidateOnAnimation();
    }

    /**
     * Starts the preview load for the id given to setImage; results come back through
     * loadListener.
     */
    public void load() {
        imageLoader.loadPreview(getContext(), imageId, loadListener);
    }

    /**
     * Only stores the id and the flag; nothing loads until load() is called.
     */
    public void setImage(String imageId, boolean fullImage) {
        this.imageId = imageId;
        this.fullImage = fullImage;
    }

    /**
     * Cancels a pending preview and drops the current one; tiles and metadata stay.
     */
    public void releaseImage() {
        imageLoader.cancelPreview(imageId);
        this.preview = null;
    }

    /**
     * Clears the tile-request guard, cancels tile loading and drops stored tiles, so a later zoom
     * can request tiles again; the preview is kept.
     */
    public void reset() {
        loadRequested = false;
        imageLoader.cancelLoadTiles(imageId);
        tiles.clear();
    }

    /**
     * True only when the focus lies strictly between both horizontal limits. When the image fits
     * the width, the limits collapse to the center and this returns false.
     */
    public boolean canScroll() {
        return !(viewport.isAtLeftEdge() || viewport.isAtRightEdge());
    }

    /**
     * A zero duration snaps to the minimum scale without recentring the focus.
     */
    public void resetZoom() {
        resetPan();
        animateTo(zoomState.getMinScale(), 0, 0, false, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isReady()) {
            return;
        }

        float scale = computeCanvasScale(canvas, metadata.getWidth(), metadata.getHeight());
        canvas.save();
        // Pan is added after baseMatrix's rotation and zoom, so it moves the image in screen
        // pixels at any zoom.
        drawMatrix.set(baseMatrix);
        drawMatrix.postTranslate(pan.x, pan.y);
        canvas.concat(drawMatrix);
        // The preview is drawn first, so tiles cover it wherever they exist.
        if (preview != null) {
            drawPreview(canvas);
        }
        drawTiles(canvas, scale);
        canvas.restore();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Saved state is applied only when the configuration orientation is unchanged; otherwise
        // the view keeps its freshly constructed state.
        if (savedState.orientation == orientation) {
            imageId = savedState.imageId;
            metadata = savedState.metadata;
            baseMatrix.set(savedState.baseMatrix);
            zoomState.setScale(savedState.scale);
            pan.set(savedState.pan);
            viewport.copyFrom(savedState.viewport);
            // Posted so the Viewport picks up the view size once it is known; the rest of the
            // Viewport comes from the saved copy.
            post(new Runnable() {

                @Override
                public void run() {
                    viewport.setSize(getWidth(), getHeight());
                    invalidateOnAnimation();
                }
            });
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The matrix, pan and viewport are copied into the saved state, so later changes to the
        // view do not alter it.
        SavedState savedState = new SavedState(superState);
        savedState.orientation = this.orientation;
        savedState.imageId = this.imageId;
        savedState.metadata = this.metadata;
        savedState.baseMatrix.set(this.baseMatrix);
        savedState.scale = this.zoomState.getScale();
        savedState.pan.set(this.pan);
        savedState.viewport.copyFrom(this.viewport);
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = scaleDetector.onTouchEvent(event);
        // Both detectors must see every event, and keeping gestureDetector first in the || stops
        // short-circuiting from skipping it.
        result = gestureDetector.onTouchEvent(event) || result;
        return result;
    }

    /**
     * Change the current active callback listener.
     */
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = new WeakReference<>(callbacks);
    }

    /**
     * Fields are written and read in the same order, so a new field must go at the same place in
     * writeToParcel and in the Parcel constructor.
     */
    static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            public SavedState readFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArrayOf(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return newArrayOf(size);
            }
        };

        private final Matrix baseMatrix = new Matrix();
        private int orientation;
        private String imageId;
        private ImageMetadata metadata;
        private float scale;
        private PointF pan = new PointF();
        private Viewport viewport = new Viewport();

        private SavedState(Parcel in) {
            super(in);
            this.orientation = in.readInt();
            this.imageId = in.readString();
            this.metadata = in.readParcelable(ImageMetadata.class.getClassLoader());
            // A Matrix travels as its nine float values.
            float[] values = new float[9];
            in.readFloatArray(values);
            this.baseMatrix.setValues(values);
            this.scale = in.readFloat();
            this.pan = in.readParcelable(PointF.class.getClassLoader());
            this.viewport = in.readParcelable(Viewport.class.getClassLoader());
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.orientation);
            out.writeString(this.imageId);
            out.writeParcelable(metadata, 0);
            float[] values = new float[9];
            this.baseMatrix.getValues(values);
            out.writeFloatArray(values);
            out.writeFloat(this.scale);
            out.writeParcelable(this.pan, flags);
            out.writeParcelable(this.viewport, flags);
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true claims the gesture, so later scroll, fling and tap callbacks arrive;
            // a touch also halts a running fling.
            stopAnimations();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            boolean result = false;
            // onDoubleTapEvent fires for the down, moves and up of the second tap; acting only on
            // ACTION_UP toggles the zoom once per double tap.
            if (hasMetadata() && MotionEventCompat.getActionMasked(e) == MotionEvent.ACTION_UP) {
                toggleZoom();
                result = true;
            }
            return result;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // No fling starts while the image is at or below fit, where there is nothing to pan.
            if (hasMetadata() & !isAtOrBelowFit()) {
                startFling(velocityX, velocityY);
                result = true;
            }
            return result;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            boolean result = false;
            if (hasMetadata()) {
                result = scrollBy(dx, dy);
            }
            return result;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap is confirmed only after the double-tap window passes, so it never fires
            // for the first tap of a double tap.
            ImageView.this.performClick();
            return true;
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            boolean result = false;
            if (hasMetadata()) {
                // getScaleFactor is the change since the previous scale event, not since the pinch
                // began.
                float scaleFactor = detector.getScaleFactor();
                zoomBy(scaleFactor);
                result = true;
            }
            return result;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (hasMetadata()) {
                // Runs once the pinch ends, so zooming below the minimum snaps back only after the
                // fingers lift.
                settleZoom();
            }
        }
    }

    /**
     * Serves as both the update listener and the lifecycle listener for one animateTo run;
     * recenterOnEnd is fixed per animation.
     */
    private class ZoomAnimationListener extends AnimatorListenerAdapter
        implements ValueAnimator.AnimatorUpdateListener {

        private boolean recenterOnEnd;

        public ZoomAnimationListener(boolean recenterOnEnd) {
            this.recenterOnEnd = recenterOnEnd;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animation.removeListener(this);

            if (recenterOnEnd) {
                // Recentring moves only the Viewport focus; pan has already been animated to zero.
                viewport.recenter();
                invalidateOnAnimation();
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame recomputes the content bounds for the new scale, so the Viewport limits
            // follow the animation.
            float scale = (float)animation.getAnimatedValue("zoom");
            zoomState.setScale(scale);
            updateImageBounds();

            float x = (float)animation.getAnimatedValue("panx");
            float y = (float)animation.getAnimatedValue("pany");
            pan.set(x, y);
            invalidateOnAnimation();
        }
    }

    public interface Callbacks {

        void onError(DecodeException e, boolean fatal);
    }
}
