package app.twofa.verification;

import com.torrotra.android.views.edittext.IEditTextFinalMethods;
import com.torrotra.android.views.tokenedittext.BackspaceAtLastItemPressedListener;
import com.torrotra.android.views.tokenedittext.IKeyCodesEditText;
import com.torrotra.android.views.twofa.VerificationView;

import java.util.Objects;

/**
 * Bound to one verification cell by its index. Backspace in a cell that still holds text is
 * ignored here.
 */
public final class CellBackspaceListener implements BackspaceAtLastItemPressedListener {
    public final VerificationView verificationView;
    public final IKeyCodesEditText cell;
    public final int cellIndex;

    public CellBackspaceListener(VerificationView verificationView, IKeyCodesEditText iKeyCodesEditText, int i) {
        this.verificationView = verificationView;
        this.cell = iKeyCodesEditText;
        this.cellIndex = i;
    }

    @Override // com.torrotra.android.views.tokenedittext.BackspaceAtLastItemPressedListener
    public final void onBackspaceAtLastItemPressed() {
        VerificationView verificationView = this.verificationView;
        IEditTextFinalMethods iEditTextFinalMethods = this.cell;
        int i = this.cellIndex;
        Objects.requireNonNull(verificationView);
        // An empty cell hands the backspace on to the previous cell
        if (iEditTextFinalMethods.length() == 0) {
            int i2 = i - 1;
            // The first cell, index 0, has no predecessor, so backspace there is dropped.
            if (i2 > -1) {
                // The previous cell is cleared before focus moves, e.g. backspace in empty cell 3
                // erases cell 2 and lands there.
                verificationView.mCells.get(i2).setText("");
                verificationView.mCells.get(i2).requestFocus();
            }
        }
    }
}
