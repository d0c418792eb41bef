package com.valvovik.dbtransport.v2.CustomView;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats a phone number field as "#### ####": one space after the fourth character, for example
 * "91234567" shows as "9123 4567". Only spaces are added or removed, so callers get the number
 * back by stripping spaces.
 */
public class PhoneNumberTextWatch implements TextWatcher {

    private static final int SEPARATOR_INDEX = 4;

    /**
     * Set while this watcher edits the text itself, so its own edits are not handled again.
     */
    private boolean isFormatting = false;

    /**
     * Index of a separator space the user has just deleted, or -1.
     */
    private int deletedSpaceIndex = -1;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (isFormatting) {
            return;
        }
        // A single backspace that removes the space is remembered, so the digit before it can be
        // removed too; otherwise the space would only come back.
        if (count == 1 && after == 0 && s.charAt(start) == ' ') {
            deletedSpaceIndex = start;
        } else {
            deletedSpaceIndex = -1;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        isFormatting = true;

        if (deletedSpaceIndex > 0 && deletedSpaceIndex <= s.length()) {
            s.delete(deletedSpaceIndex - 1, deletedSpaceIndex);
        }
        deletedSpaceIndex = -1;

        // Edits are made in place, so the cursor keeps its place among the digits.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == ' ') {
                s.delete(i, i + 1);
            }
        }
        if (s.length() > SEPARATOR_INDEX) {
            s.insert(SEPARATOR_INDEX, " ");
        }

        isFormatting = false;
    }
}
