/*
 * Puts the app's version label into the drawer header once, when the holder is built, so it is
 * never rebound. The label is "v", then the package's version name, then " (debug)" when
 * Utils.isDebugBuild reports a debug build.
 */
package com.obridex.gallery.view.main.navigation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.Utils;

final class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(View itemView) {
        super(itemView);

        TextView versionTextView = (TextView) itemView.findViewById(R.id.nav_header_version);
        versionTextView.setText(buildVersionText(itemView.getContext()));
    }

    private String buildVersionText(Context context) {
        final StringBuilder builder = new StringBuilder();
        builder.append("v");

        // If the package lookup throws, the exception is dropped and the label keeps the "v"
        // prefix plus any debug suffix.
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            builder.append(info.versionName);

        } catch (Exception ignored) { }

        if (Utils.isDebugBuild(context)) {
            builder.append(" (debug)");
        }

        return builder.toString();
    }
}
