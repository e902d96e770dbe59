/*
 * Relays an EditText's text-change callbacks to an optional OnTextWatcher, adding the EditText as
 * a trailing view argument, and shows the cursor only while focused. The same instance serves as
 * both TextWatcher and OnFocusChangeListener. With the one-argument constructor the text callbacks
 * do nothing.
 */
package com.solrirel.basemodule.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ChatEditTextWatcher implements TextWatcher, View.OnFocusChangeListener {
    EditText editText;
    private OnTextWatcher onTextWatcher;

    public ChatEditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public ChatEditTextWatcher(EditText editText, OnTextWatcher onTextWatcher) {
        this.editText = editText;
        this.onTextWatcher = onTextWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The listener may be null when the one-argument constructor was used, so each callback
        // checks it before forwarding the unchanged arguments.
        if (onTextWatcher != null) {
            onTextWatcher.beforeTextChanged(s, start, count, after, editText);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (onTextWatcher != null) {
            onTextWatcher.onTextChanged(s, start, before, count, editText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (onTextWatcher != null) {
            onTextWatcher.afterTextChanged(s, editText);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Ignores v and acts on the stored EditText. Losing focus clears focus and hides the
        // cursor; gaining focus requests it again and shows the cursor. A null field makes this a
        // no-op.
        if (editText != null) {
            if (hasFocus) {
                editText.requestFocus();
                editText.setCursorVisible(true);
            } else {
                editText.clearFocus();
                editText.setCursorVisible(false);
            }
        }
    }

    /**
     * The same three callbacks as TextWatcher, each with the source view appended as the last
     * parameter.
     */
    public interface OnTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count,
                               int after, View v);

        void onTextChanged(CharSequence s, int start, int before, int count, View v);

        void afterTextChanged(Editable s, View v);
    }
}
