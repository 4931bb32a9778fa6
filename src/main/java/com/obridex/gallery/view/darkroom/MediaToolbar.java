/*
 * A row of image buttons for the current media, each click passed on to ToolbarCallbacks held
 * through a WeakReference. The host sets the callbacks, the tint, the visibility of each button
 * and the special action; the special button reports the action last given to setSpecialAction.
 * The fave button keeps its state in the view's selected flag: a click flips it, recolours,
 * animates and reports the new value, while setFaveSelected sets it with no animation and no
 * callback.
 */
package com.obridex.gallery.view.darkroom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obridex.gallery.R;
import com.obridex.gallery.view.theme.ThemeUtils;

import java.lang.ref.WeakReference;

public class MediaToolbar extends FrameLayout implements View.OnClickListener {

    private final ImageView specialButton;
    private final ImageView shareButton;
    private final ImageView deleteButton;
    private final ImageView faveButton;
    private final ImageView infoButton;
    private final ImageView organiseButton;

    /**
     * Null hides the special button; otherwise it is what a click on that button reports.
     */
    private DarkRoomAction specialAction;
    /**
     * Weak, so the toolbar does not keep the callbacks alive; clicks are ignored before
     * setCallbacks or once the target is collected.
     */
    private WeakReference<ToolbarCallbacks> callbacks;

    /**
     * Only read when the fave button is drawn unselected.
     */
    private boolean lightTheme;
    /**
     * Loaded once and reused for each fave press.
     */
    private final Animation faveAnimation;

    public interface ToolbarCallbacks {
        /**
         * Called when the special action button is pressed, with the action it currently shows.
         */
        void onSpecialAction(DarkRoomAction action);

        void onShare();

        void onFaveChanged(boolean fave);

        void onOrganise(View anchor);

        void onInfo();

        void onDelete();
    }

    public MediaToolbar(Context context) {
        this(context, null);
    }

    public MediaToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the layout's children become children of this FrameLayout, and
        // the findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.widget_media_toolbar, this, true);
        specialButton = (ImageView) findViewById(R.id.action_special);
        shareButton = (ImageView) findViewById(R.id.action_share);
        deleteButton = (ImageView) findViewById(R.id.action_delete);
        faveButton = (ImageView) findViewById(R.id.action_fave);
        infoButton = (ImageView) findViewById(R.id.action_info);
        organiseButton = (ImageView) findViewById(R.id.action_organise);

        specialButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        organiseButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        faveButton.setOnClickListener(this);

        faveAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fave_button_press);
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the dark-theme tint colour whatever lightTheme is.
     */
    private void tintIcon(ImageView icon) {
        icon.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.tintDarkTheme),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Selected uses the fave colour and, when asked, the press animation. Unselected falls back to
     * the theme tint from lightTheme.
     */
    private void setFaveState(boolean isSelected, boolean animate) {
        if (isSelected) {
            // The selected colour replaces any tint that setButtonTint gave the fave button.
            int faveColor = ContextCompat.getColor(getContext(), R.color.fave_button_selected);
            ThemeUtils.applyTintColor(faveButton, faveColor);
            if (animate) faveButton.startAnimation(faveAnimation);
        } else {
            ThemeUtils.tintImageView(getContext(), faveButton, lightTheme);
        }
        // The selected flag is the state that onClick reads to work out the next fave value.
        faveButton.setSelected(isSelected);
    }

    @Override
    public void onClick(View v) {
        // Two null checks cover callbacks never set and a target already collected.
        if (callbacks == null) return;
        ToolbarCallbacks callbacks = this.callbacks.get();
        if (callbacks == null) return;

        if (specialButton.equals(v)) {
            callbacks.onSpecialAction(specialAction);
        } else if (shareButton.equals(v)) {
            callbacks.onShare();
        } else if (deleteButton.equals(v)) {
            callbacks.onDelete();
        } else if (organiseButton.equals(v)) {
            callbacks.onOrganise(v);
        } else if (infoButton.equals(v)) {
            callbacks.onInfo();
        } else if (faveButton.equals(v)) {
            // The new state is the opposite of the view's flag: an unselected button becomes
            // selected, gets the fave colour and animation, and onFaveChanged(true) is called.
            boolean isSelected = !faveButton.isSelected();
            setFaveState(isSelected, true);
            callbacks.onFaveChanged(isSelected);
        }
    }

    /**
     * Stores lightTheme for later unselected fave states; all six icons, fave included, get the
     * same tint here, which setFaveState can later replace on the fave button.
     */
    public void setButtonTint(boolean lightTheme) {
        this.lightTheme = lightTheme;
        tintIcon(specialButton);
        tintIcon(shareButton);
        tintIcon(deleteButton);
        tintIcon(organiseButton);
        tintIcon(infoButton);
        tintIcon(faveButton);
    }

    public void setCallbacks(ToolbarCallbacks callbacks) {
        // Only a weak reference is kept, so the caller must hold the callbacks strongly.
        this.callbacks = new WeakReference<>(callbacks);
    }

    public void setDeleteVisible(boolean visible) {
        setViewVisible(deleteButton, visible);
    }

    public void setFaveSelected(boolean isSelected) {
        // For syncing with the model: no animation and no callback.
        setFaveState(isSelected, false);
    }

    public void setFaveVisible(boolean visible) {
        setViewVisible(faveButton, visible);
    }

    public void setInfoVisible(boolean visible) {
        setViewVisible(infoButton, visible);
    }

    public void setOrganiseVisible(boolean visible) {
        setViewVisible(organiseButton, visible);
    }

    public void setShareVisible(boolean visible) {
        setViewVisible(shareButton, visible);
    }

    /**
     * Stored before the visibility and icon are updated, so onClick reports this action.
     */
    public void setSpecialAction(DarkRoomAction action) {
        specialAction = action;

        if (action == null) {
            setViewVisible(specialButton, false);
        } else {
            setViewVisible(specialButton, true);

            // Action values not listed keep the icon already shown.
            switch (action) {
                case EDIT_IMAGE:
                    specialButton.setImageResource(R.drawable.ic_brush_white_24dp);
                    break;
                case PLAY_VIDEO:
                    specialButton.setImageResource(R.drawable.ic_play_white_24dp);
                    break;
                case PAUSE_VIDEO:
                    specialButton.setImageResource(R.drawable.ic_pause_white_24dp);
                    break;
            }
        }
    }
}
