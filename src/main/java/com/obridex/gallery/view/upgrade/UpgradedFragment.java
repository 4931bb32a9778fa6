/*
 * Header fragment shown once the user is licensed; it only inflates a fixed layout and has no
 * behaviour of its own.
 */
package com.obridex.gallery.view.upgrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;

public class UpgradedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade_upgraded, container, false);
    }
}
