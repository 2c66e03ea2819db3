/*
 * Puts the caret at the end of a verification code cell whenever that cell gains focus, so typing
 * adds to what is already there instead of landing before it.
 */
package app.twofa.verification;

import android.view.View;

import com.torrotra.android.views.tokenedittext.IKeyCodesEditText;
import com.torrotra.android.views.twofa.VerificationView;

public final class CellFocusListener implements View.OnFocusChangeListener {
    public final IKeyCodesEditText cell;

    public CellFocusListener(IKeyCodesEditText cell) {
        this.cell = cell;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Static read; ensures VerificationView is initialized
        int i = VerificationView.CELL_COUNT;
        if (hasFocus) {
            // When focus is lost nothing happens, and the cell keeps its caret where it was.
            this.cell.setSelection(this.cell.length());
        }
    }
}
