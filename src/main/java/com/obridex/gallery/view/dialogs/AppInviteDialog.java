/*
 * Shows a non-cancelable invite prompt with an animated icon and two buttons. newInstance stores a
 * source string in the arguments. The positive button dismisses and passes that source to
 * GalleryAppBase.shareApp, while the negative button records a cancel event and dismisses. A
 * display event is recorded in onStart.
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
import com.obridex.gallery.view.AppTracker;

public class AppInviteDialog extends DialogFragment {

    /**
     * The source is kept in the arguments so it stays with the fragment. getSource reads it back
     * and returns null when there are no arguments.
     */
    public static AppInviteDialog newInstance(String source) {
        AppInviteDialog dialog = new AppInviteDialog();
        Bundle args = new Bundle();
        args.putString("source", source);
        dialog.setArguments(args);
        return dialog;
    }

    private String getSource() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString("source");
        }
        return null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resized through AppTracker here, after onCreateView has supplied the dialog's content.
        AppTracker.resizeDialog(getContext(), getDialog(), 0.9f, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the dialog and the fragment are made non-cancelable, so back presses and outside
        // touches do not close it; only the two buttons do.
        getDialog().setCancelable(false);
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_frament_app_invite, container, false);

        Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_app_invite_love_icon);
        rootView.findViewById(R.id.icon).setAnimation(blinkAnimation);

        Button positiveButton = (Button) rootView.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(view -> {
            // dismiss is called before the share starts; the source is read from the arguments at
            // click time.
            dismiss();
            GalleryAppBase.shareApp(getContext(), getSource());
        });

        Button negativeButton = (Button) rootView.findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(view -> trackAndDismiss());

        return rootView;
    }

    private void trackAndDismiss() {
        AnalyticsHub.getInviteEvents().sendCanceled();
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, so one dialog can record the display event more than once.
        AnalyticsHub.getInviteEvents().display();
    }
}
