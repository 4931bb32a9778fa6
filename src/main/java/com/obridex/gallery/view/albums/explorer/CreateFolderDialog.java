/*
 * Collects a folder name in a dialog and hands it to the hosting activity, which must implement
 * FolderNameListener because submitName casts getActivity to it. onCreateView inflates the layout,
 * wires the name field through watchNameInput and starts the OK button disabled. Each text change
 * re-runs Utils.isValidFileName, which enables or disables OK and sets or clears the field's
 * error. The OK button and the keyboard Done action both go through submitName, which dismisses
 * the dialog and notifies the listener. onActivityCreated then resizes the dialog and asks for the
 * soft keyboard to be visible.
 */
package com.obridex.gallery.view.albums.explorer;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.obridex.gallery.R;
import com.obridex.gallery.Utils;
import com.obridex.gallery.view.AppTracker;

/**
 * Dialog to ask for the new folder name
 */
public class CreateFolderDialog extends DialogFragment {

    /**
     * Assigned in onCreateView only after watchNameInput has attached its watcher, which is why
     * the watcher checks it for null.
     */
    private Button okButton;
    private EditText nameInput;

    /**
     * Accepts entered name and act on it
     */
    private void submitName() {
        // The name is validated again here because the Done key reaches this method even while OK
        // is disabled; an invalid name leaves the dialog open and does nothing.
        if (Utils.isValidFileName(nameInput.getText().toString())) {
            CreateFolderDialog.this.dismiss();

            // Return entered name to listener
            FolderNameListener listener = (FolderNameListener)getActivity();
            // The dialog is dismissed before the callback, so the listener runs with the dialog
            // already closing.
            if (listener != null) {
                listener.onFolderNameEntered(nameInput.getText().toString());
            }
        }
    }

    /**
     * Bind to name input changes
     */
    private void watchNameInput(final EditText input) {

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so an empty or invalid name keeps OK disabled and shows
                // the error text.
                boolean validInput = Utils.isValidFileName(s);

                if (okButton != null) {
                    okButton.setEnabled(validInput);
                }

                if (validInput) {
                    // Clear previous error
                    input.setError(null);
                } else {
                    input.setError(getString(R.string.create_album_name_error), null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Listen to extra actions
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action is consumed; returning false lets other editor actions use the
            // default handling.
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                submitName();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getContext() != null) {
            // The sizing values go straight to AppTracker.resizeDialog, and the call is skipped
            // when no context is attached.
            AppTracker.resizeDialog(getContext(), getDialog(), 0.9f, 0);
        }

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The title feature has to be requested before the dialog's content is attached, so this
        // comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_create_folder, container, false);

        nameInput = (EditText) view.findViewById(R.id.edit_text);
        watchNameInput(nameInput);

        okButton = (Button) view.findViewById(R.id.button_ok);
        // The field starts empty, so OK stays disabled until the watcher sees a valid name.
        okButton.setEnabled(false);
        okButton.setOnClickListener(v -> submitName());

        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(v -> CreateFolderDialog.this.dismiss());

        return view;
    }

    public interface FolderNameListener {
        void onFolderNameEntered(String name);
    }
}
