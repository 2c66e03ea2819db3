/*
 * Click listener that passes the clicked button on to the keypad's digit handler.
 */
package app.ui.keypad.actions;

import android.view.View;
import android.widget.Button;

import com.torrotra.android.views.keypad.NumericKeypadView;

public final class KeypadDigitClickListener implements View.OnClickListener {
    public final NumericKeypadView keypad;
    
    public KeypadDigitClickListener(NumericKeypadView keypad) {
        this.keypad = keypad;
    }
    
    @Override
    public final void onClick(View view) {
        // Attach this only to Button views, because any other view type makes the cast throw
        // ClassCastException.
        this.keypad.onDigitClick((Button) view);
    }
}
