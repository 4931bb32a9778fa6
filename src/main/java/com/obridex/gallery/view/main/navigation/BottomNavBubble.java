/*
 * Overlays a text bubble on one bottom-navigation tab and swaps it with an icon view. The
 * constructor inflates the bubble layout into the tab, and setText then decides which of the two
 * views is visible: non-empty text hides the icon, and empty or null text brings it back.
 */
package com.obridex.gallery.view.main.navigation;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;

public final class BottomNavBubble {
    private final TextView textView;
    private final ImageView iconView;


    public BottomNavBubble(Context context, BottomNavigationView navigation, int menuId) {
        // The tab is looked up by its menu item id and cast to ViewGroup because the bubble layout
        // is attached into it (attachToRoot true), so inflate returns the tab itself and the
        // lookups below search the whole tab.
        ViewGroup mainTab = (ViewGroup) navigation.findViewById(menuId);
        View bubble = LayoutInflater.from(context).inflate(R.layout.widget_bubble_text, mainTab, true);

        textView = (TextView) bubble.findViewById(R.id.text_view_bubble);
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden so the icon shows until setText is given non-empty text.
        textView.setVisibility(View.INVISIBLE);

        iconView = (ImageView) bubble.findViewById(R.id.icon);
    }

    // Shows the icon when there is no bubble text, otherwise the text.
    private void updateIconVisibility(boolean empty) {
        if (empty) {
            textView.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // TextUtils.isEmpty treats null and "" alike: setText("") shows the icon again, while
        // setText("3") shows the text.
        updateIconVisibility(TextUtils.isEmpty(text));
    }

    public void setSelected(boolean selected) {
        // Only the text view takes the selected state; the icon view is left as it is.
        this.textView.setSelected(selected);
    }

}
