package com.velralio.activity.myelong;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.android.elong.train.R;

/**
 * Formats the creditcard_number field into groups of four digits split by spaces, and keeps the
 * cursor next to the character just typed.
 */
final class CreditCardNumberWatcher implements TextWatcher {
    private char[] charBuffer;

    int currentLength;

    int cursorPos;

    private StringBuffer digits;

    boolean formatPending;

    final AddCreditcardActivity activity;

    int lastLength;

    int spaceCount;

    CreditCardNumberWatcher(final AddCreditcardActivity creditCardActivity) {
        super();
        this.activity = creditCardActivity;
        this.lastLength = 0;
        this.currentLength = 0;
        this.formatPending = false;
        this.cursorPos = 0;
        this.digits = new StringBuffer();
        this.spaceCount = 0;
    }

    /**
     * This method is called to notify you that, within <code>s</code>, the
     * <code>count</code> characters beginning at <code>start</code> are about
     * to be replaced by new text with length <code>after</code>. It is an error
     * to attempt to make changes to <code>s</code> from this callback.
     *
     * @param s the text changed
     * @param start the input position of the start of replaced text
     * @param count the number of characters to be replaced
     * @param after the replacement text length
     */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Saves the old length and space count so afterTextChanged can tell how many spaces it
        // added.
        this.lastLength = s.length();
        if (this.digits.length() > 0) {
            this.digits.delete(0, this.digits.length());
        }
        this.spaceCount = 0;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                this.spaceCount++;
            }
        }
    }

    /**
     * This method is called to notify you that, within <code>s</code>, the
     * <code>count</code> characters beginning at <code>start</code> have just
     * replaced old text that had length <code>before</code>. It is an error to
     * attempt to make changes to <code>s</code> from this callback.
     *
     * @param s the text changed
     * @param start the input position of the start of replaced text
     * @param before the length of replaced text
     * @param count the replacement text length
     */
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        this.currentLength = s.length();

        // digits now holds the whole new text, spaces included. It was emptied in
        // beforeTextChanged.
        this.digits.append(s.toString());
        // The setText in afterTextChanged fires these callbacks again while formatPending is still
        // true. That nested pass takes the else branch, so the nested afterTextChanged does not
        // format a second time.
        if ((this.currentLength != this.lastLength) && (this.currentLength > 3)
                && !this.formatPending) {
            this.formatPending = true;
        }
        else {
            this.formatPending = false;
        }
    }

    /**
     * This method is called to notify you that somewhere within
     * <code>s</code> the text has been changed.
     */
    @Override
    public final void afterTextChanged(final Editable s) {
        if (this.formatPending) {
            this.cursorPos = ((EditText)this.activity.findViewById(R.id.creditcard_number))
                    .getSelectionEnd();

            // Removes every space. The i-- re-checks the character that moved into slot i.
            for (int i = 0; i < this.digits.length(); i++) {
                if (this.digits.charAt(i) == ' ') {
                    this.digits.deleteCharAt(i);
                    i--;
                }
            }
            int inserted = 0;
            // Indexes count spaces already inserted, so 4, 9, 14 and 19 give groups of four. For
            // example, "123456789" becomes "1234 5678 9". The loop bound grows with each insert.
            for (int i = 0; i < this.digits.length(); i++) {
                if ((i == 4) || (i == 9) || (i == 14) || (i == 19)) {
                    this.digits.insert(i, ' ');
                    inserted++;
                }
            }
            // The cursor moves forward only by spaces added beyond those that were already there.
            // Typing a fifth digit after "1234" goes from 0 spaces to 1, so the cursor moves +1.
            if (inserted > this.spaceCount) {
                this.cursorPos = this.cursorPos + (inserted - this.spaceCount);
            }
            this.charBuffer = new char[this.digits.length()];
            this.digits.getChars(0, this.digits.length(), this.charBuffer, 0);
            final String result = this.digits.toString();

            // Clamps the cursor into [0, result length] before it is restored.
            if (this.cursorPos > result.length()) {
                this.cursorPos = result.length();
            }
            else if (this.cursorPos < 0) {
                this.cursorPos = 0;
            }
            ((EditText)this.activity.findViewById(R.id.creditcard_number)).setText(result);
            final Editable etext = ((EditText)this.activity.findViewById(R.id.creditcard_number))
                    .getText();
            if (etext instanceof Spannable) {
                final Spannable spanText = (Spannable)etext;

                // The selection is restored only when the text is longer than one character.
                if ((spanText.length() > 1) && (this.cursorPos >= 0)
                        && (this.cursorPos <= spanText.length())) {
                    Selection.setSelection(spanText, this.cursorPos);
                }
            }
            this.formatPending = false;
        }
    }
}
