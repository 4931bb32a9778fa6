/*
 * Shows a non-cancelable review prompt with an animated icon. The positive button records an
 * accepted request, stores that a review was made, dismisses and opens the store page through
 * GalleryAppBase. The negative button records a declined request and dismisses. A display event is
 * recorded each time the dialog starts.
 */
package com.obridex.gallery.view.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.view.AppTracker;

public class AppReviewDialog extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resized through AppTracker once the activity is created, after onCreateView has supplied
        // the content.
        AppTracker.resizeDialog(getContext(), getDialog(), 0.9f, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable on both the dialog and the fragment, so only the two buttons close it.
        getDialog().setCancelable(false);
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_frament_app_review, container, false);

        Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_app_invite_love_icon);
        rootView.findViewById(R.id.icon).setAnimation(blinkAnimation);

        Button positiveButton = (Button) rootView.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(view -> onPositiveClick());

        Button negativeButton = (Button) rootView.findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(view -> onNegativeClick());

        return rootView;
    }

    private void onPositiveClick() {
        AnalyticsHub.getReviewEvents().request(true);
        // The review flag is written only on this path; declining leaves it unchanged.
        SettingsStore.setAppReviewMade(getContext(), true);
        dismiss();
        GalleryAppBase.openStorePage();
    }

    private void onNegativeClick() {
        AnalyticsHub.getReviewEvents().request(false);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHub.getReviewEvents().display();
    }
}
