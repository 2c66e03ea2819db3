/*
 * Callback that records the start and end offsets of the text range that TextUtils.ellipsize
 * replaced; the constructor ignores its argument.
 */
package app.text;

import android.text.TextUtils;

public class EllipsizeResult implements TextUtils.EllipsizeCallback {
    public int start = 0;
    public int end = 0;

    public EllipsizeResult(EllipsizeHost ellipsizeHost) {
    }

    @Override
    public void ellipsized(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
