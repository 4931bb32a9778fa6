/*
 * A bar of image buttons for acting on one media item, inflated from a layout into this
 * FrameLayout. This view is the single click listener and routes each press to the matching
 * ToolbarCallbacks method; the host registers those callbacks with setCallbacks and picks which
 * buttons show through the visibility setters. The favourite button keeps its on/off state in the
 * view's selected flag. setSpecialAction chooses both the special button's icon and the action
 * passed back when that button is pressed.
 */
package com.obridex.gallery.media;

import android.content.Context;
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

    private ImageView specialButton;
    private ImageView shareButton;
    private ImageView infoButton;
    private ImageView deleteButton;
    private ImageView faveButton;
    private ImageView organiseButton;

    /**
     * Whether icons use the dark tint. It is set by setButtonTint and reused when the favourite is
     * turned off, so the button goes back to the regular tint.
     */
    private boolean darkTint;
    /**
     * Held weakly so the toolbar does not keep its host alive; null until setCallbacks is called.
     */
    private WeakReference<ToolbarCallbacks> callbacks;

    /**
     * The last value given to setSpecialAction, possibly null; it is forwarded when the special
     * button is clicked.
     */
    private SpecialAction specialAction;
    /**
     * Loaded once in initViews and restarted on each press that turns the favourite on.
     */
    private Animation faveAnimation;

    /**
     * Receivers of button presses. onOrganise is passed the pressed organise button as its
     * anchorView argument.
     */
    public interface ToolbarCallbacks {
        public void onSpecialAction(SpecialAction action);
        public void onShare();
        public void onInfo();
        public void onOrganise(View anchorView);
        public void onDelete();
        public void onFaveToggled(boolean on);
    }

    public MediaToolbar(Context context) {
        super(context);
        initViews(context);
    }

    public MediaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor ends here. The layout is expected to hold all six button ids, since each
     * is used without a null check.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_media_toolbar, this, true);

        specialButton = (ImageView)findViewById(R.id.action_special);
        shareButton = (ImageView)findViewById(R.id.action_share);
        infoButton = (ImageView)findViewById(R.id.action_info);
        deleteButton = (ImageView)findViewById(R.id.action_delete);
        faveButton = (ImageView)findViewById(R.id.action_fave);
        organiseButton = (ImageView)findViewById(R.id.action_organise);

        specialButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        organiseButton.setOnClickListener(this);
        faveButton.setOnClickListener(this);

        faveAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fave_button_press);
    }

    private void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    private void tintButton(ImageView button) {
        ThemeUtils.tintImageView(getContext(), button, darkTint);
    }

    /**
     * Turning on applies the fixed selected colour and may animate; turning off restores the theme
     * tint. The selected flag is set last, and onClick reads it to decide the next state.
     */
    private void setFaveState(boolean on, boolean runAnimation) {
        if (on) {
            int favoriteColor = ContextCompat.getColor(getContext(), R.color.fave_button_selected);
            ThemeUtils.applyTintColor(faveButton, favoriteColor);
            if (runAnimation) {
                faveButton.startAnimation(faveAnimation);
            }
        } else {
            ThemeUtils.tintImageView(getContext(), faveButton, darkTint);
        }
        faveButton.setSelected(on);
    }

    public SpecialAction getSpecialAction() {
        return specialAction;
    }

    @Override
    public void onClick(View view) {
        // Presses are ignored if no callbacks were set or the held object has been collected.
        if (callbacks != null) {
            ToolbarCallbacks tc = callbacks.get();
            if (tc != null) {
                if (specialButton.equals(view)) {
                    tc.onSpecialAction(specialAction);
                } else if (shareButton.equals(view)) {
                    tc.onShare();
                } else if (infoButton.equals(view)) {
                    tc.onInfo();
                } else if (deleteButton.equals(view)) {
                    tc.onDelete();
                } else if (organiseButton.equals(view)) {
                    tc.onOrganise(view);
                } else if (faveButton.equals(view)) {
                    // The button flips from its current selected state; the view is updated and
                    // animated before the callback learns the new state.
                    boolean selected = !faveButton.isSelected();
                    setFaveState(selected, true);
                    tc.onFaveToggled(selected);
                }
            }
        }
    }

    /**
     * The tint is stored first because setFaveState reuses it later. Every button, the favourite
     * included, is retinted with the plain theme tint.
     */
    public void setButtonTint(boolean darkTint) {
        this.darkTint = darkTint;
        tintButton(specialButton);
        tintButton(shareButton);
        tintButton(infoButton);
        tintButton(deleteButton);
        tintButton(organiseButton);
        tintButton(faveButton);
    }

    public void setCallbacks(ToolbarCallbacks callbacks) {
        this.callbacks = new WeakReference<>(callbacks);
    }

    public void setDeleteVisible(boolean visible) {
        setVisible(deleteButton, visible);
    }

    /**
     * Sets the state from outside without animating and without calling onFaveToggled.
     */
    public void setFaveSelected(boolean selected) {
        setFaveState(selected, false);
    }

    public void setFaveVisible(boolean visible) {
        setVisible(faveButton, visible);
    }

    public void setInfoVisible(boolean visible) {
        setVisible(infoButton, visible);
    }

    public void setOrganiseVisible(boolean visible) {
        setVisible(organiseButton, visible);
    }

    public void setShareVisible(boolean visible) {
        setVisible(shareButton, visible);
    }

    /**
     * null hides the button. Any other value shows it with that action's icon and is remembered
     * for the next click.
     */
    public void setSpecialAction(SpecialAction action) {
        this.specialAction = action;
        if (action == null) {
            setVisible(specialButton, false);
        } else {
            setVisible(specialButton, true);
            switch (action) {
                case EDIT_IMAGE:
                    specialButton.setImageResource(R.drawable.ic_edit_white_24dp);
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
