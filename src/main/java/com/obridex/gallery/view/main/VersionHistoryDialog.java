/*
 * Shows release notes from the whats_new.txt asset in a dialog without a title bar, closed by its
 * OK button.
 */
package com.obridex.gallery.view.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.Utils;

public class VersionHistoryDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setTitle(R.string.dialog_version_history_title);
        View result = inflater.inflate(R.layout.fragment_version_history, container, false);
        // dismissAllowingStateLoss lets OK close the dialog even after the host's state has been
        // saved, where dismiss would throw.
        result.findViewById(R.id.button_ok).setOnClickListener(v -> dismissAllowingStateLoss());

        String whatNew = Utils.readAssetText(inflater.getContext(), "whats_new.txt");
        // When the asset read yields null, the layout's own text is left in place.
        if (whatNew != null) {
            TextView textView = result.findViewById(R.id.text_view);
            textView.setText(whatNew);
        }
        return result;
    }
}
