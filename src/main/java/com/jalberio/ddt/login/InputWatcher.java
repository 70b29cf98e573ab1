/*
 * Keeps the nickname field a copy of the account field: after each text change, the base handling
 * runs first, then the account text is copied into the nickname field.
 */
package com.jalberio.ddt.login;

import android.text.Editable;

import com.privirex.engine.widget.TextInput;

final class InputWatcher extends TextInput {

    private AccountForm owner;

    InputWatcher(AccountForm accountForm, int width, int length, int maxChars) {
        super(width, 294, length, maxChars, '\0');
        owner = accountForm;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        owner.nicknameField.setText(owner.accountField.getText());
    }
}
