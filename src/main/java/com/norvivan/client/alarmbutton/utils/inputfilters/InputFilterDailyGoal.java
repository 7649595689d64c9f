/*
 * Rebuilds the text the edit would produce from the kept start of dest, the inserted slice of
 * source and the kept end of dest. The edit goes through only if that text is empty or parses to a
 * value within the range.
 */
package com.norvivan.client.alarmbutton.utils.inputfilters;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole resulting text is a whole number between min and max,
 * inclusive. Emptying the field is always allowed.
 */
public class InputFilterDailyGoal implements InputFilter {

    private final long mMin;
    private final long mMax;

    public InputFilterDailyGoal(String min, String max) {
        // The bounds are parsed once; a min or max that is not a number throws
        // NumberFormatException here.
        mMin = Long.parseLong(min);
        mMax = Long.parseLong(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            long value = Long.parseLong(result);
            // With min 1 and max 100, typing 5 after "10" gives 105, which is refused.
            if (value >= mMin && value <= mMax) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number, or too long for one: rejected below.
        }
        // Keeps the text as it was.
        return dest.subSequence(dstart, dend);
    }
}
