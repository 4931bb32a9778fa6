/*
 * Page for a still image. It loads the media path into the custom ImageView when the source is
 * local, shows the error text otherwise, and handles the rotate menu items. Rotation works only
 * for JPEG: after a permission check the activity is told the path is being rewritten,
 * DarkRoomUtil.rotateImageFile rewrites the EXIF orientation, then cached image data for the path
 * is cleared and the image reloaded. Taps go to the host, and leaving the page resets the image
 * and its zoom.
 */
package com.obridex.gallery.view.darkroom;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.imageview.DecodeException;
import com.obridex.gallery.imageview.ImageView;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.viewmodel.PermissionViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends MediaFragment implements ImageView.Callbacks {

    private static final String TAG = "PhotoFragment";

    /**
     * Obtained in onCreate, scoped to this fragment.
     */
    private PermissionViewModel permissionViewModel;

    public static PhotoFragment newInstance(Media media, int pageIndex) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("media", media);
        args.putInt("page-index", pageIndex);
        photoFragment.setArguments(args);
        return photoFragment;
    }

    private ImageView imageView;

    private void rotate(int angle) {
        Media media = getMedia();
        DarkRoomActivity activity = (DarkRoomActivity) getActivity();
        if (media == null || activity == null) {
            return;
        }

        // Only JPEG is rotated; any other MIME type gets the error dialog, and a failed permission
        // check does nothing here.
        if ("image/jpeg".equals(media.getMimeType())) {
            List<Media> mediaSet = new ArrayList<>();
            mediaSet.add(media);
            // hasPermission takes a collection, so the single media is wrapped in a list.
            if (permissionViewModel.hasPermission(mediaSet, activity)) {
                rotateImage(activity, media.getPath(), angle);
            }
        } else {
            showRotateError(activity);
        }
    }

    private void showRotateError(Context activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_error)
                .setMessage(R.string.darkroom_rotate_jpeg_error)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    private void rotateImage(Context context, String fullFilePath, int degrees) {
        // The context must be a DarkRoomActivity; the rewritten path is recorded before the
        // rotation, even if it then fails.
        DarkRoomActivity darkRoomActivity = (DarkRoomActivity) context;
        darkRoomActivity.setRewrittenPath(fullFilePath);
        try {
            DarkRoomUtil.rotateImageFile(fullFilePath, degrees);
        } catch (IOException e) {
            // After a failure is reported and the dialog shown, the cache clear and reload below
            // still run.
            AnalyticsHub.recordException(new IllegalArgumentException("Unable to rotate image: " + fullFilePath, e));
            Log.e(TAG, "rotate error: ", e);
            showRotateError(context);
        }

        // Drops the cached preview and tiles for this path before reloading it.
        ImageView.clearCache(getMedia().getPath());
        reloadImage();
    }

    /**
     * Empty hook; the calls to it have no effect.
     */
    @SuppressWarnings("EmptyMethod")
    private void trace(String name) {
    }

    private void loadImage() {
        trace("loadImage");
        imageView.load();
    }

    private void notifyMediaClicked() {
        getMediaHost().onMediaClicked(getMedia());
    }

    private void reloadImage() {
        // Remote sources are never loaded into the view.
        if (isLocalSource()) {
            imageView.setImage(getMedia().getPath(), true);
            loadImage();
        }
    }

    @Override
    public void onError(DecodeException e, boolean corrupted) {
        AnalyticsHub.getDarkroomEvents().imageLoadError(e, corrupted);
    }

    @Override
    protected void onDeactivated(Media item) {
        if (imageView != null) {
            // Resetting on deactivation means a page the user comes back to starts from a fresh
            // load at default zoom.
            imageView.reset();
            imageView.resetZoom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionViewModel = ViewModelProviders.of(this).get(PermissionViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trace("onCreateView");
        View root = inflater.inflate(R.layout.fragment_dark_room_photo, container, false);
        imageView = (ImageView) root.findViewById(R.id.image_view);
        imageView.setOnClickListener((v) -> notifyMediaClicked());
        imageView.setCallbacks(this);
        reloadImage();
        // The error text shows only for sources that are not local.
        root.findViewById(R.id.text_view_error).setVisibility(isLocalSource() ? View.GONE : View.VISIBLE);

        // Needed so this fragment gets onOptionsItemSelected for the rotate items.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onDestroyView() {
        trace("onDestroyView");
        super.onDestroyView();
        // Releases only when an image was loaded, matching the isLocalSource check in reloadImage.
        if (isLocalSource()) {
            imageView.releaseImage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionRotate180:
                rotate(180);
                return true;
            case R.id.actionRotateLeft:
                // Angles are passed to ExifInterface.rotate: -90 turns left, 90 turns right and
                // 180 a half turn.
                rotate(-90);
                return true;
            case R.id.actionRotateRight:
                rotate(90);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
