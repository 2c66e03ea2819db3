/*
 * Click listener that forwards any click to the keypad's accessory handler; the clicked view
 * itself is not used.
 */
package app.ui.keypad.actions;

import android.view.View;

import com.torrotra.android.views.keypad.NumericKeypadView;

public final class KeypadAccessoryClickListener implements View.OnClickListener {
    public final NumericKeypadView keypad;
    
    public KeypadAccessoryClickListener(NumericKeypadView keypad) {
        this.keypad = keypad;
    }
    
    @Override
    public final void onClick(View view) {
        this.keypad.onAccessoryClick();
    }
}
