/*
 * Copies the security dialog's input text into the dialog's inputText field after every change, so
 * getInputText returns the current entry; the other two callbacks do nothing.
 */
package com.welteto.gameloan.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 描述：编辑框监听
 */
final class SecurityTextWatcher implements TextWatcher {

    final SecurityDialog dialog;

    SecurityTextWatcher(SecurityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        dialog.inputText=s.toString();
    }
}
