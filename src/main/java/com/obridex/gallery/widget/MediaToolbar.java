/*
 * Provides a row of six image buttons for a media item, inflated from widget_media_toolbar, and
 * forwards their clicks to a listener held through a weak reference. Visibility setters hide
 * buttons with GONE, so hidden ones take no space. The special button's icon follows the current
 * SpecialAction. The fave button keeps its own selected state, and its tint depends on that state
 * and on the flag last passed to setButtonTint.
 */
package com.obridex.gallery.widget;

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
import com.obridex.gallery.media.SpecialAction;
import com.obridex.gallery.view.theme.ThemeUtils;

import java.lang.ref.WeakReference;

public class MediaToolbar extends FrameLayout implements View.OnClickListener {

    private ImageView specialButton, shareButton, infoButton, deleteButton, faveButton, organiseButton;

    /**
     * Weak, so the toolbar does not keep its listener alive. Once the listener is collected,
     * clicks are ignored.
     */
    private WeakReference<MediaToolbarListener> listenerRef;

    private Animation faveAnimation;

    /**
     * Stored by setButtonTint and read only when the fave button is shown unselected.
     */
    private boolean lightTheme;

    /**
     * Null hides the special button. Otherwise the value is passed unchanged to onSpecialAction on
     * a tap.
     */
    private SpecialAction specialAction;

    public MediaToolbar(Context context) {
        super(context);
        init(context);
    }

    public MediaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated buttons become children of this FrameLayout and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_media_toolbar, this, true);

        specialButton = (ImageView) findViewById(R.id.action_special);
        shareButton = (ImageView) findViewById(R.id.action_share);
        infoButton = (ImageView) findViewById(R.id.action_info);
        deleteButton = (ImageView) findViewById(R.id.action_delete);
        faveButton = (ImageView) findViewById(R.id.action_fave);
        organiseButton = (ImageView) findViewById(R.id.action_organise);

        specialButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        organiseButton.setOnClickListener(this);
        faveButton.setOnClickListener(this);

        // Loaded once and reused for each user tap on the fave button.
        faveAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.anim_fave_button_press
        );
    }

    public void setButtonTint(boolean lightTheme) {
        // The flag is stored before tinting so that a later fave deselection tints with it, even
        // though applyTint ignores it.
        this.lightTheme = lightTheme;

        applyTint(specialButton);
        applyTint(shareButton);
        applyTint(infoButton);
        applyTint(deleteButton);
        applyTint(organiseButton);
        applyTint(faveButton);
    }

    private void applyTint(ImageView imageView) {
        // buttons always use the dark theme tint, whatever the tint setting
        imageView.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.tintDarkTheme), PorterDuff.Mode.SRC_ATOP
        );
    }

    public void setCallbacks(MediaToolbarListener listener) {
        // Replaces any earlier listener. Until this is called listenerRef is null, and onClick
        // does nothing.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onClick(View view) {
        // With no live listener even the fave button ignores taps, so its state and tint stay as
        // they are.
        if (listenerRef != null) {
            MediaToolbarListener listener = listenerRef.get();
            if (listener != null) {
                if (specialButton.equals(view)) {
                    listener.onSpecialAction(specialAction);
                } else if (shareButton.equals(view)) {
                    listener.onShare();
                } else if (infoButton.equals(view)) {
                    listener.onInfo();
                } else if (deleteButton.equals(view)) {
                    listener.onDelete();
                } else if (organiseButton.equals(view)) {
                    listener.onOrganise(view);
                } else if (faveButton.equals(view)) {
                    // fave button is a special case.  It will change its state as well.
                    boolean newState = !faveButton.isSelected();
                    // The state and tint change before the listener is told, so the listener
                    // already sees isSelected at the new value.
                    updateFaveState(newState, true);
                    listener.onFaveChanged(newState);
                }
            }
        }
    }

    public SpecialAction getSpecialAction() {
        return specialAction;
    }

    public void setSpecialAction(SpecialAction specialAction) {
        this.specialAction = specialAction;

        if (specialAction == null) {
            setViewVisible(specialButton, false);
        } else {
            setViewVisible(specialButton, true);

            // Any value not handled below keeps the icon the button last had, while the button is
            // still made visible.
            switch (specialAction) {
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

    public void setDeleteVisible(boolean visible) {
        setViewVisible(deleteButton, visible);
    }

    public void setShareVisible(boolean visible) {
        setViewVisible(shareButton, visible);
    }

    public void setInfoVisible(boolean visible) {
        setViewVisible(infoButton, visible);
    }

    public void setFaveVisible(boolean visible) {
        setViewVisible(faveButton, visible);
    }

    public void setOrganiseVisible(boolean visible) {
        setViewVisible(organiseButton, visible);
    }

    /**
     * For syncing with outside state: unlike a tap, this plays no animation and does not notify
     * the listener.
     */
    public void setFaveSelected(boolean selected) {
        updateFaveState(selected, false);
    }

    private void updateFaveState(boolean selected, boolean showAnimation) {
        if (selected) {
            int favoriteTintColor = ContextCompat.getColor(getContext(), R.color.fave_button_selected);
            ThemeUtils.applyTintColor(faveButton, favoriteTintColor);

            // Play the press animation only when the user toggled the button
            if (showAnimation) {
                faveButton.startAnimation(faveAnimation);
            }
        } else {
            // Uses the stored lightTheme flag, so the unselected color depends on the last
            // setButtonTint call.
            ThemeUtils.tintImageView(getContext(), faveButton, lightTheme);
        }
        // Selected state is set after the tint, in both branches.
        faveButton.setSelected(selected);
    }

    private void setViewVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so the remaining buttons close the gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface MediaToolbarListener {
        void onShare();

        /**
         * Receives the organise button itself as exclusionView.
         */
        void onOrganise(View exclusionView);

        void onSpecialAction(SpecialAction special);

        void onFaveChanged(boolean favorite);

        void onInfo();

        void onDelete();
    }
}
