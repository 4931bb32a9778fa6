/*
 * Shows a four-digit keypad for setting or checking a PIN, in the mode named by the intent extra.
 * Each digit or backspace edits the entered buffer, and updateState then redraws the dots and, in
 * either verify mode, checks a full PIN with the view model. In SET_PIN the done button drives the
 * flow: the first full entry becomes firstPin, and a matching second entry is saved. A successful
 * VERIFY_PIN disables the security state and returns RESULT_OK. A successful VERIFY_AND_SET_PIN
 * reopens this activity in SET_PIN.
 */
package com.obridex.gallery.view.security;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.view.theme.ThemeConfig;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.viewmodel.SecurityViewModel;

import java.util.Locale;

public class PinCodeActivity extends AppCompatActivity {

    /**
     * Modes travel as their name string in the intent extra, and parse turns that string back into
     * a value.
     */
    public enum PinMode {
        SET_PIN,
        VERIFY_PIN,
        VERIFY_AND_SET_PIN;

        /**
         * Matches the exact constant name; a null or unknown name returns null, which onCreate
         * rejects.
         */
        public static PinMode parse(String name) {
            for (PinMode mode : values()) {
                if (mode.name().equals(name)) {
                    return mode;
                }
            }

            return null;
        }
    }

    /**
     * Digits entered so far, at most four; created in onCreate before any button can reach
     * onDigitEntered.
     */
    private StringBuffer entered;
    /**
     * Stays null until the done button accepts the first full entry in SET_PIN; after that, the
     * next entry must equal it.
     */
    private String firstPin;
    private TextView instructionView;
    private SecurityViewModel viewModel;
    private PinMode mode;

    private View pinDot1;
    private View pinDot2;
    private View pinDot3;
    private View pinDot4;

    public static Intent createIntent(Context context, PinMode mode) {
        Intent intent = new Intent(context, PinCodeActivity.class);
        intent.putExtra("extra-mode", mode.name());
        return intent;
    }

    private void bindDigitButton(int viewId, final int digit) {
        TextView tv = (TextView) findViewById(viewId);
        // The digit is formatted with the default locale, so the labels follow the user's
        // numerals.
        tv.setText(String.format(Locale.getDefault(), "%d", digit));
        tv.setClickable(true);
        tv.setOnClickListener(v -> onDigitEntered(digit));
    }

    private void onDigitEntered(int digit) {
        // Below four digits the digit is appended. At four digits, the verify modes start over
        // with the new digit: after a wrong 1234, pressing 5 clears the message and leaves "5".
        // SET_PIN ignores the extra digit.
        if (entered.length() < 4) {
            entered.append(digit);

        } else if (PinMode.VERIFY_PIN == mode || PinMode.VERIFY_AND_SET_PIN == mode) {
            // A further digit after a full PIN starts a new attempt
            instructionView.setText(null);
            clearEntered();

            entered.append(digit);
        }

        updateState();
    }

    /**
     * Selects the first n dots; for example, 2 entered selects dots 1 and 2 only.
     */
    private void updateDots(int entered) {
        pinDot1.setSelected(entered > 0);
        pinDot2.setSelected(entered > 1);
        pinDot3.setSelected(entered > 2);
        pinDot4.setSelected(entered > 3);
    }

    private void updateState() {
        boolean finished;
        int entered = this.entered.length();

        finished = (entered == 4);

        updateDots(entered);

        // SET_PIN has no case here, so it only redraws the dots; its checks run from the done
        // button.
        switch(mode) {
            case VERIFY_PIN:
                if (finished) {
                    // A wrong PIN leaves the four digits in place, and the next digit resets them
                    // through onDigitEntered.
                    if (viewModel.checkPin(this.entered.toString())) {
                        viewModel.getSecurityState().disable();
                        setResult(Activity.RESULT_OK);
                        finish();

                    } else {
                        instructionView.setText(R.string.pin_code_instruction_invalid);
                    }
                }
                break;

            case VERIFY_AND_SET_PIN:
                if (finished) {
                    if (viewModel.checkPin(this.entered.toString())) {
                        // This instance closes and a new one opens in SET_PIN, where the new PIN
                        // is entered and confirmed.
                        finish();
                        startActivity(createIntent(this, PinMode.SET_PIN));

                    } else {
                        instructionView.setText(R.string.pin_code_instruction_invalid);
                    }
                }
                break;
        }
    }

    private void clearEntered() {
        entered.delete(0, entered.length());
    }

    @Override
    public void onBackPressed() {
        // In VERIFY_PIN the back press is not passed to the activity;
        // GalleryAppBase.finishLockedActivities handles it instead.
        if (PinMode.VERIFY_PIN == mode) {
            GalleryAppBase.finishLockedActivities();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it. The returned config later chooses the tint for the backspace and done icons.
        ThemeConfig themeConfig = ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);

        this.viewModel = ViewModelProviders.of(this).get(SecurityViewModel.class);

        String modeString = getIntent().getStringExtra("extra-mode");
        this.mode = PinMode.parse(modeString);

        // A missing or unknown extra makes the activity fail at start instead of running with no
        // mode.
        if (this.mode == null) {
            throw new IllegalArgumentException("No mode specified");
        }

        // Without an existing PIN there is nothing to verify first
        if (PinMode.VERIFY_AND_SET_PIN == mode && !viewModel.hasPin()) {
            this.mode = PinMode.SET_PIN;
        }

        // Up navigation is offered in both setting modes but not in VERIFY_PIN, and
        // onOptionsItemSelected likewise ignores home there.
        boolean enableHomeAsUp = false;

        ImageView doneImageView = (ImageView) findViewById(R.id.image_view_done);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        switch(mode) {
            case SET_PIN:
                toolbar.setTitle(R.string.pin_code_activity_title_set_pin);
                // Only SET_PIN shows the done button, because the verify modes check automatically
                // on the fourth digit.
                doneImageView.setVisibility(View.VISIBLE);
                enableHomeAsUp = true;
                break;

            case VERIFY_PIN:
                toolbar.setTitle(R.string.pin_code_activity_title_verify_pin);
                doneImageView.setVisibility(View.INVISIBLE);
                break;

            case VERIFY_AND_SET_PIN:
                toolbar.setTitle(R.string.pin_code_activity_title_verify_current_pin);
                doneImageView.setVisibility(View.INVISIBLE);
                enableHomeAsUp = true;
                break;
        }

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enableHomeAsUp);
        }

        entered = new StringBuffer();

        bindDigitButton(R.id.text_view_1, 1);
        bindDigitButton(R.id.text_view_2, 2);
        bindDigitButton(R.id.text_view_3, 3);
        bindDigitButton(R.id.text_view_4, 4);
        bindDigitButton(R.id.text_view_5, 5);
        bindDigitButton(R.id.text_view_6, 6);
        bindDigitButton(R.id.text_view_7, 7);
        bindDigitButton(R.id.text_view_8, 8);
        bindDigitButton(R.id.text_view_9, 9);
        bindDigitButton(R.id.text_view_0, 0);

        pinDot1 = findViewById(R.id.pin_code_1);
        pinDot2 = findViewById(R.id.pin_code_2);
        pinDot3 = findViewById(R.id.pin_code_3);
        pinDot4 = findViewById(R.id.pin_code_4);

        ImageView backspaceImageView = (ImageView) findViewById(R.id.image_view_backspace);
        ThemeUtils.tintImageView(this, backspaceImageView, themeConfig.isLight());

        // On an empty buffer the backspace only redraws.
        backspaceImageView.setOnClickListener(v -> {
            if (entered.length() > 0) {
                entered.deleteCharAt(entered.length() - 1);
            }

            updateState();
        });

        ThemeUtils.tintImageView(this, doneImageView, themeConfig.isLight());
        doneImageView.setOnClickListener(v -> {
            // The done button acts only in SET_PIN with four digits entered; any other tap does
            // nothing.
            if (PinMode.SET_PIN == mode && entered.length() == 4) {
                if (firstPin != null) {
                    String pinCode = entered.toString();
                    // On the second entry, a match saves the PIN and shows a dialog that finishes
                    // the activity on OK. A mismatch shows the error and keeps both firstPin and
                    // the four digits, so the user backspaces and tries the confirmation again.
                    if (pinCode.equals(firstPin)) {
                        viewModel.setPin(pinCode);
                        // As in VERIFY_PIN, the user who just entered the PIN is let in, and the
                        // caller learns that a PIN is set.
                        viewModel.getSecurityState().disable();
                        setResult(Activity.RESULT_OK);
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.pin_code_message_pin_set)
                                .setNeutralButton(R.string.common_ok, (dialog, which) -> finish())
                                .show();

                    } else {
                        instructionView.setText(R.string.pin_code_instruction_error);
                    }

                } else {
                    // On the first entry the PIN is remembered, the user is asked to confirm, and
                    // the buffer is cleared, with updateState redrawing the dots as empty.
                    firstPin = entered.toString();
                    instructionView.setText(R.string.pin_code_instruction_confirm_pin);
                    clearEntered();
                    updateState();
                }

            }
        });

        instructionView = (TextView) findViewById(R.id.text_view_instruction);
        if (PinMode.SET_PIN == mode) {
            instructionView.setText(R.string.pin_code_instruction_enter_pin);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In the setting modes, home closes the screen the way back does. In VERIFY_PIN, where up
        // is not shown, home falls to the default handling.
        if (PinMode.VERIFY_PIN != mode && item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
