/*
 * Moves backspace handling from one cell of the verification code entry to the one before it. Each
 * listener is bound to one cell and that cell's index in the view's cell list.
 */
package app.twofa.verification;

import com.torrotra.android.views.tokenedittext.BackspaceAtLastItemPressedListener;
import com.torrotra.android.views.tokenedittext.IKeyCodesEditText;
import com.torrotra.android.views.twofa.VerificationView;

import java.util.Objects;

public final class CellBackspaceListener implements BackspaceAtLastItemPressedListener {
    public final VerificationView verificationView;
    public final IKeyCodesEditText cell;
    public final int cellIndex;

    public CellBackspaceListener(VerificationView verificationView, IKeyCodesEditText cell, int cellIndex) {
        this.verificationView = verificationView;
        this.cell = cell;
        this.cellIndex = cellIndex;
    }

    @Override // com.torrotra.android.views.tokenedittext.BackspaceAtLastItemPressedListener
    public final void onBackspaceAtLastItemPressed() {
        Objects.requireNonNull(verificationView);
        // An empty cell hands the backspace on to the previous cell
        if (this.cell.length() == 0) {
            // The first cell, index 0, has no previous cell, so backspace in it while empty does
            // nothing; for index 3 it clears cell 2 and gives it focus.
            int previousIndex = this.cellIndex - 1;
            if (previousIndex > -1) {
                verificationView.mCells.get(previousIndex).setText("");
                verificationView.mCells.get(previousIndex).requestFocus();
            }
        }
    }
}
