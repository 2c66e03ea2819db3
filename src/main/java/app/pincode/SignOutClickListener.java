/*
 * Forwards a click to the pin-code fragment's onSignOutClick. The clicked view itself is not used.
 */
package app.pincode;

import android.view.View;

import com.torrotra.android.pincode.PinCodeFragment;

public final class SignOutClickListener implements View.OnClickListener {
    public final PinCodeFragment fragment;

    public SignOutClickListener(PinCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSignOutClick();
    }
}
