/*
 * Builds the upgrade screen: a toolbar with up navigation, feature lines inflated from a string
 * array, and a remove-adverts button handled by UpgradeButtonListener. Billing results with
 * request code 10000 go to the BillingHelper singleton. Purchase outcomes arrive as EventBus
 * events while the activity is started: an error shows an alert unless the response was -1005, and
 * a success shows a dialog whose button is handled by UpgradeDialogListener.
 */
package com.obridex.gallery.license;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridex.gallery.IconUtils;
import com.obridex.gallery.PurchaseErrorEvent;
import com.obridex.gallery.R;
import com.obridex.gallery.UpgradeSuccessEvent;

import de.greenrobot.event.EventBus;

public class UpgradeActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout textContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Set a toolbar to replace the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        textContainer = (LinearLayout) findViewById(R.id.textContainer);

        // Apply custom styles for different API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.primaryDark);
            // The status bar colour can only be set from Lollipop on, hence the version check.
            getWindow().setStatusBarColor(color);
        }

        toolbar.setTitle(R.string.upgrade_title);
        // Must run before getSupportActionBar below, which would otherwise return null.
        setSupportActionBar(toolbar);

        // Enable home button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Load features text.
        Context context = getBaseContext();
        String[] array = getResources().getStringArray(R.array.upgrade_text);
        // Both icons are tinted once and the same Drawable instances are shared by all the labels.
        Drawable heartDrawable = IconUtils.getTintedDrawable(this, R.drawable.ic_favorite_white_24dp, R.color.primary);
        Drawable checkDrawable = IconUtils.getTintedDrawable(this, R.drawable.ic_check_circle_white_24dp, R.color.primary);
        for (int i = 0; i < array.length; i++) {
            String text = array[i];
            // With a null parent the layout params from the item's root are dropped, so addView
            // gives the label the container's default params.
            TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.widget_upgrade_text, null);
            label.setText(array[i]);

            Drawable drawable = null;
            // For five strings, items 0 and 1 get the heart, 2 and 3 the check, and 4 gets small
            // text and no icon. With one or two strings every item gets a heart and none is made
            // small, because the first test wins.
            if (i == 0 || i == 1) {
                drawable = heartDrawable;
            } else if (i < array.length - 1) {
                drawable = checkDrawable;
            } else {
                // Small text for the last item.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.upgrade_text_small_print));
            }

            // A null drawable clears any start icon, which is how the last item ends up without
            // one.
            applyIcon(context, label, drawable);
            textContainer.addView(label);
        }

        findViewById(R.id.buttonRemoveAdverts).setOnClickListener(new UpgradeButtonListener(this));
    }

    private void applyIcon(Context context, TextView label, Drawable d) {
        // Puts d on the left at its intrinsic size; null leaves that side empty.
        label.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so purchase events posted while the activity
        // is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000:
                // Only request code 10000 goes to BillingHelper; all other codes get default
                // handling.
                BillingHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * EventBus chooses this handler by the method name onEvent and the parameter type. A null
     * result still shows the alert, with an empty message.
     */
    public void onEvent(PurchaseErrorEvent evt) {
        boolean showAlert = true;
        String message = "";
        if (evt.result != null) {
            // -1005: the user cancelled the purchase
            if (evt.result.getResponse() == -1005) {
                showAlert = false;
            } else {
                // A null message is shown as "<unknown>" so the dialog always has text.
                message = evt.result.getMessage();
                if (message == null) {
                    message = "<unknown>";
                }
            }
        }

        if (showAlert) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_purchase_error_title)
                    .setMessage(message)
                    .show();
        }
    }

    public void onEvent(UpgradeSuccessEvent evt) {
        // Unlike the error alert, this dialog has a positive button whose click is handled by
        // UpgradeDialogListener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_upgrade_success_title)
                .setMessage(R.string.dialog_upgrade_success_message)
                .setPositiveButton(R.string.dialog_upgrade_success_button, new UpgradeDialogListener(this))
                .show();
    }
}
