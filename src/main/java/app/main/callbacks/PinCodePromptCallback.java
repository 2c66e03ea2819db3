/*
 * Rx subscriber that, when the emitted flag is true, shows the optional pin-code setup dialog and
 * then stores false for the show-prompt setting.
 */
package app.main.callbacks;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;

import java.util.Objects;

import rx.functions.Action1;

public final class PinCodePromptCallback implements Action1 {
    public final MainActivity activity;

    @Override
    public final void call(Object value) {
        Boolean show = (Boolean) value;
        Objects.requireNonNull(activity);
        // Unboxing throws NullPointerException if the stream emits null; false does nothing.
        if (show) {
            DialogUtil.showAlertDialog(activity, "DIALOG_PINCODE", R.string.str_act_login_pincode_for_symphony,
                    R.string.str_act_login_for_extra_security_would_you_like_to_add_a_6_digit_pass_code,
                    R.string.str_generic_button_yes, R.string.str_generic_button_no, new ParcelUtils.Persistent[0]);
            // Saved with apply(), so the write is asynchronous and does not wait for the dialog's
            // answer.
            UserSettings.get().edit().setShowPincodePrompt(false).apply();
        }
    }

    public PinCodePromptCallback(MainActivity activity) {
        this.activity = activity;
    }
}
