/*
 * Shows one GIF page in the dark room pager. onCreateView builds the view, starts a Glide load of
 * the media path into the image view and makes a tap toggle the animation. Playback follows the
 * page state: onActivated starts the animation and onDeactivated stops it, both acting on whatever
 * drawable the image view holds at that moment. A failed load reveals the error text view, and
 * onDestroyView clears the Glide request before the view goes away.
 */
package com.obridex.gallery.view.darkroom;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obridex.gallery.R;
import com.obridex.gallery.model.Media;

public class GifFragment extends MediaFragment {

    private ImageView imageView;
    private TextView errorView;

    public static GifFragment newInstance(Media media, int pageIndex) {
        GifFragment fragment = new GifFragment();
        Bundle args = new Bundle();
        args.putParcelable("media", media);
        args.putInt("page-index", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the drawable is not Animatable, for example before Glide has delivered the GIF, this does
     * nothing.
     */
    private void stopGif() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * Uses the same Animatable check as stopGif, so activation before the GIF has arrived starts
     * nothing here.
     */
    private void startGif() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (!animatable.isRunning()) {
                animatable.start();
            }
        }
    }

    /**
     * Tap handler that flips the animation between running and stopped.
     */
    private void toggleGif() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            } else {
                animatable.start();
            }
        }
    }

    /**
     * DiskCacheStrategy.SOURCE makes Glide keep the original file data in its disk cache rather
     * than transformed results.
     */
    private void loadGif() {
        Glide.with(getContext())
                .load(getMedia().getPath())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide go on and put the drawable into the image
                        // view itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e,
                                               String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // Returning false after showing the error leaves the rest of the failure
                        // handling on the target to Glide.
                        errorView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    protected void onActivated(Media item) {
        startGif();
    }

    @Override
    protected void onDeactivated(Media item) {
        stopGif();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dark_room_gif, container, false);
        imageView = (ImageView) root.findViewById(R.id.image_view);
        // A tap only toggles playback here and does not notify the host.
        imageView.setOnClickListener((v) -> toggleGif());
        errorView = (TextView) root.findViewById(R.id.text_view_error);
        // The load starts as soon as the view exists, whether or not this page is the active one.
        loadGif();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending load for imageView and releases its resource before the view is torn
        // down.
        Glide.clear(imageView);
        super.onDestroyView();
    }
}
