/*
 * Character style that stores a count suffix string and leaves the text paint unchanged.
 */
package app.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class CountSuffixStyle extends CharacterStyle {
    public String suffix = "";

    public void setCount(int count) {
        // Counts of zero or below clear the suffix; a count of 3 gives " +3", with digits
        // formatted in the default locale.
        if (count > 0) {
            this.suffix = String.format(Locale.getDefault(), " +%d", count);
        } else {
            this.suffix = "";
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
