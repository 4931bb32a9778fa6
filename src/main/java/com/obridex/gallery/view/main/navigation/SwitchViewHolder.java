/*
 * Holds a drawer row whose icon, title and switch state come from a NavigationItemModel. User
 * changes to the switch are reported to the listener with the bound model's type.
 */
package com.obridex.gallery.view.main.navigation;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.view.theme.ThemeUtils;

final class SwitchViewHolder extends RecyclerView.ViewHolder {
    private final ImageView icon;
    private final TextView title;
    private final SwitchCompat switchView;
    private final NavigationListener listener;
    private NavigationItemModel item;

    /**
     * A single listener instance, so bind can detach and reattach the same object.
     */
    private final CompoundButton.OnCheckedChangeListener checkListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (item != null) {
                listener.onItemToggled(item.getType(), isChecked);
            }
        }
    };

    SwitchViewHolder(View itemView, boolean lightTheme, NavigationListener listener) {
        super(itemView);
        itemView.setClickable(true);

        this.icon = (ImageView) itemView.findViewById(R.id.image_view);
        this.title = (TextView) itemView.findViewById(R.id.text_view);
        this.switchView = (SwitchCompat) itemView.findViewById(R.id.switch_view);
        this.switchView.setOnCheckedChangeListener(checkListener);
        this.listener = listener;

        ThemeUtils.tintImageView(itemView.getContext(), icon, lightTheme);
    }

    void bind(NavigationItemModel item) {
        this.item = item;
        icon.setImageResource(item.getIconRes());
        title.setText(item.getTitleRes());

        // The listener is removed while the model sets the checked state, so restoring the saved
        // state on bind is not reported as a user toggle. It is reattached afterwards.
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(null);
            item.bindSwitch(switchView);
            switchView.setOnCheckedChangeListener(checkListener);
        }
    }
}
