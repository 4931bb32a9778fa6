/*
 * Inflates the toolbar layout into this frame and attaches edit, share and delete click listeners,
 * each given this toolbar. The host passes its callback target through setCallbacks, which holds
 * it only weakly, and setEditVisible shows or removes the edit action.
 */
package com.obridex.gallery.darkroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obridex.gallery.R;

import java.lang.ref.WeakReference;

public class DarkRoomToolbar extends FrameLayout {
    /**
     * Stays null until setCallbacks is called, and its referent can be cleared once nothing else
     * holds the callbacks, so both cases must be handled when reading it.
     */
    WeakReference<DarkRoomCallbacks> callbacks;

    public DarkRoomToolbar(Context context) {
        super(context);
        initView(context);
    }

    public DarkRoomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DarkRoomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to root makes the inflated views children of this frame, which is what lets
        // findViewById below find the three action buttons.
        LayoutInflater.from(context).inflate(R.layout.activity_darkroom_toolbar, this, true);

        findViewById(R.id.action_edit).setOnClickListener(new EditClickListener(this));
        findViewById(R.id.action_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.action_delete).setOnClickListener(new DeleteClickListener(this));
    }

    public void setCallbacks(DarkRoomCallbacks callbacks) {
        this.callbacks = new WeakReference<>(callbacks);
    }

    public void setEditVisible(boolean visible) {
        // GONE frees the button's space in the layout, unlike INVISIBLE.
        findViewById(R.id.action_edit).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
