/*
 * Click listener that forwards clicks to the keypad's delete handler, ignoring which view was
 * clicked.
 */
package app.ui.keypad.actions;

import android.view.View;

import com.torrotra.android.views.keypad.NumericKeypadView;

public final class KeypadDeleteClickListener implements View.OnClickListener {
    public final NumericKeypadView keypad;
    
    public KeypadDeleteClickListener(NumericKeypadView keypad) {
        this.keypad = keypad;
    }
    
    @Override
    public final void onClick(View view) {
        this.keypad.onDeleteClick();
    }
}
