/*
 * Key listener for unsigned decimal input that keeps at most decimalDigits, here 2, digits after
 * the point.
 */
package com.brasalio.tatacliq.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalInputFilter extends DigitsKeyListener {

    private int decimalDigits;
    public DecimalInputFilter() {
        super(false, true);
        decimalDigits = 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null result means the digit filter accepted the input unchanged; otherwise its
        // filtered text is checked instead.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;
        if (len == 0) {
            return source;
        }

        int dlen = dest.length();
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Counts every character after the existing point plus the new ones. With "12.3"
                // and "4" typed at the end, 1+1 is 2 and is accepted, while a further "5" makes 3
                // and is rejected.
                return (dlen - (i + 1) + len <= decimalDigits ? new SpannableStringBuilder(source, start, end) : "");
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                if ((dlen - dend) + (end - (i + 1)) > decimalDigits) {
                    return "";
                }
                break;
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
