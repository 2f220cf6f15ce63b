package com.example.wildcat.rushhourtrafficcounter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the combined text parses as an int inside the inclusive bounds.
 */
public class InputRangeFilter implements InputFilter {

    private int minValue;
    private int maxValue;

    public InputRangeFilter(String min, String max) {
        this.minValue = Integer.parseInt(min);
        this.maxValue = Integer.parseInt(max);
    }

    // Bounds may be given in either order
    private boolean isInRange(int boundA, int boundB, int value) {
        return boundB > boundA ? value >= boundA && value <= boundB : value >= boundB && value <= boundA;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The new text replaces dest's dstart to dend. With bounds 1 and 60, typing "7" after
            // "6" gives 67, which is refused by returning "". Text that does not parse, including
            // empty text, is also refused.
            String text = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
            int input = Integer.parseInt(text);
            if (isInRange(minValue, maxValue, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }
}
