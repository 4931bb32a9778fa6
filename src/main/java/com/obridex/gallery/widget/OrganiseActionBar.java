/*
 * Shows a bar of copy, move and delete buttons inflated from widget_organise_action_bar, with each
 * tap forwarded to an OrganiseActionListener when one is set. Both shorter constructors chain to
 * the three-argument one, which does all the setup. Only the delete button is kept in a field,
 * because setButtonTint tints that button alone.
 */
package com.obridex.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obridex.gallery.R;
import com.obridex.gallery.view.theme.ThemeUtils;

public class OrganiseActionBar extends FrameLayout {

    private final ImageView deleteButton;

    /**
     * A strong reference set through setCallbacks. While it is null, every button tap is ignored.
     */
    OrganiseActionListener listener;

    public OrganiseActionBar(Context context) {
        // Chains with null attributes and a default style of 0.
        this(context, null);
    }

    public OrganiseActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrganiseActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_organise_action_bar, this, true);

        rootView.findViewById(R.id.button_copy).setOnClickListener(view -> {
            if (listener != null) {
                listener.onCopy();
            }
        });

        rootView.findViewById(R.id.button_move).setOnClickListener(view -> {
            if (listener != null) {
                listener.onMove();
            }
        });

        deleteButton = (ImageView) rootView.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDelete();
            }
        });
    }

    public void setCallbacks(OrganiseActionListener listener) {
        this.listener = listener;
    }

    public void setButtonTint(boolean lightTheme) {
        // Copy and move keep the colours from the layout, because only delete is tinted here.
        ThemeUtils.tintImageView(getContext(), deleteButton, lightTheme);
    }

    public static interface OrganiseActionListener {
        public void onCopy();

        public void onMove();

        public void onDelete();
    }
}
