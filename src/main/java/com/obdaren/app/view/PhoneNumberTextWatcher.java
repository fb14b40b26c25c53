/*
 * Inserts a space after the third and seventh digits each time the text changes, rebuilding the
 * whole string from its digits so typing, deleting or pasting all come out grouped the same way.
 * The cursor is moved so it keeps the same number of digits to its left, and mFormatting stops the
 * watcher from handling its own replacement.
 */
package com.obdaren.app.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a mobile number as it is typed, 3-4-4: "13812345678" shows as "138 1234 5678". Readers
 * take the spaces out again.
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    private final EditText mEditText;
    /**
     * True only while this watcher replaces the text itself, since that replacement calls
     * afterTextChanged again.
     */
    private boolean mFormatting;

    public PhoneNumberTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips the nested call made by s.replace below.
        if (mFormatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (formatted.equals(s.toString())) {
            return;
        }
        // The cursor keeps its place among the digits.
        int selection = mEditText.getSelectionEnd();
        // Counts the digits left of the cursor, ignoring spaces; with no selection the cursor goes
        // after the last digit.
        int digitsBefore = selection < 0 ? digits.length()
                : s.subSequence(0, Math.min(selection, s.length())).toString().replace(" ", "").length();
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        // Puts back one space when more than three digits precede the cursor and two when more
        // than seven do: eight digits before the cursor in "138 1234 5" gives 8 + 2 = 10.
        int cursor = digitsBefore + (digitsBefore > 7 ? 2 : digitsBefore > 3 ? 1 : 0);
        mEditText.setSelection(Math.min(cursor, s.length()));
    }
}
