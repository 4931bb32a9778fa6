/*
 * Shows one tutorial image, taking its path from the fragment's argument bundle and loading it
 * into an ImageView with Glide.
 */
package com.obridex.gallery.view.storage;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obridex.gallery.R;

public class TutorialFragment extends Fragment {

    private String imagePath;

    /**
     * Keeping the path in the arguments, not in a constructor parameter, lets the framework
     * restore it when it recreates the fragment.
     */
    public static TutorialFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // With no arguments imagePath stays null and the image view is left empty.
        if (arguments != null) {
            this.imagePath = arguments.getString("image_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage_tutorial, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        if (this.imagePath != null) {
            // Memory and disk caching are both off, so each view creation decodes the image again.
            // fitCenter scales the image to fit the view without cropping.
            Glide.with(this)
                    .load(Uri.parse(this.imagePath))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .crossFade()
                    .into(imageView);
        }

        return view;
    }
}
