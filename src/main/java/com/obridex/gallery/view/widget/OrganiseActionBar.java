/*
 * Bar of copy, move and delete buttons inflated from a layout. Each click is forwarded to
 * whichever Callbacks was last set, and clicks are ignored while none is set. Only the delete
 * button is kept in a field, so setButtonTint tints that button alone.
 */
package com.obridex.gallery.view.widget;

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
    private Callbacks callbacks;

    public OrganiseActionBar(Context context) {
        this(context, null);
    }

    public OrganiseActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrganiseActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view, so the returned view is this FrameLayout and the button ids are
        // looked up among its children.
        View view = inflater.inflate(R.layout.widget_organise_action_bar, this, true);

        View copyButton = view.findViewById(R.id.button_copy);
        // Each listener reads the field at click time, so callbacks set after construction still
        // receive clicks.
        copyButton.setOnClickListener(v -> {
            if (this.callbacks != null) {
                this.callbacks.onCopy();
            }
        });
        View moveButton = view.findViewById(R.id.button_move);
        moveButton.setOnClickListener(v -> {
            if (this.callbacks != null) {
                this.callbacks.onMove();
            }
        });
        deleteButton = (ImageView) view.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(v -> {
            if (this.callbacks != null) {
                this.callbacks.onDelete();
            }
        });
    }

    /**
     * lightTheme is passed through to ThemeUtils; only the delete button is tinted.
     */
    public void setButtonTint(boolean lightTheme) {
        ThemeUtils.tintImageView(getContext(), deleteButton, lightTheme);
    }

    /**
     * Replaces any earlier callbacks; passing null stops forwarding.
     */
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface Callbacks {
        void onCopy();

        void onMove();

        void onDelete();
    }
}
