/*
 * Rx subscriber that reacts to whether a pin code is enforced. When enforced, it shows the
 * blocking frame and, unless already on screen, the mandatory pin-code dialog. When not, it hides
 * both, takes one pending launch target from the intent extras and routes to it, then subscribes
 * PinCodePromptCallback to the optional prompt check.
 */
package app.main.callbacks;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.deeplink.DeepLink;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.Utils;

import java.util.Objects;

import rx.functions.Action1;

public final class PinCodeStatusCallback implements Action1 {
    public final MainActivity activity;

    @Override
    public final void call(Object result) {
        Boolean enforced = (Boolean) result;
        Objects.requireNonNull(activity);
        if (enforced) {
            activity.setPinEnforcedFrameVisible(true);
            // The tag check keeps repeated true emissions from stacking dialogs.
            if (!DialogUtil.isShowingDialog(activity.getSupportFragmentManager(), "DIALOG_PINCODE_ENFORCED")) {
                DialogUtil.dismissDialog(activity.getSupportFragmentManager(), "DIALOG_PINCODE_ENFORCED");
                DialogUtil.showAlertDialog(activity, "DIALOG_PINCODE_ENFORCED", R.string.str_act_login_must_setup_pincode,
                        R.string.str_act_login_your_company_policy_requires_you_to_create_6_digit_pass_code,
                        R.string.str_generic_button_create, R.string.str_settings_logout_btn_text_sign_out,
                        new ParcelUtils.Persistent[0]);
                // Also writes false to the optional prompt setting, the same write
                // PinCodePromptCallback makes.
                UserSettings.get().edit().setShowPincodePrompt(false).apply();
            }
        } else {
            activity.setPinEnforcedFrameVisible(false);
            // Dismissed by tag so a dialog left from an earlier enforced state goes away; this
            // runs even when none is showing.
            DialogUtil.dismissDialog(activity.getSupportFragmentManager(), "DIALOG_PINCODE_ENFORCED");
            // The four targets are all read up front, then the first non-null in the order deep
            // link, stream, post, signal wins; e.g. a stream id and a post id both present opens
            // the conversation.
            DeepLink deepLink = (DeepLink) Utils.getAndRemoveSerializableFromIntentExtras(activity.getIntent(),
                    "deep_link");
            String streamId = Utils.getAndRemoveStringFromIntentExtras(activity.getIntent(),
                    "short_cut_stream_id");
            String postId = Utils.getAndRemoveStringFromIntentExtras(activity.getIntent(),
                    "short_cut_post_id");
            String signalId = Utils.getAndRemoveStringFromIntentExtras(activity.getIntent(),
                    "short_cut_signal_id");
            if (deepLink != null) {
                activity.goToDeepLink(deepLink);
            } else if (streamId != null) {
                activity.routeToConversation(streamId);
            } else if (postId != null) {
                Router.startViewPostActivity(activity, postId);
            } else if (signalId != null) {
                Router.startSignalMessagesActivity(activity, signalId);
            } else {
                // Read only when no other target is present; both values may be null, and the name
                // goes first, the username second in the call.
                String username = Utils.getAndRemoveStringFromIntentExtras(activity.getIntent(),
                        "start_conversation_username");
                activity.routeToNewConversationOrUserSearch(Utils.getAndRemoveStringFromIntentExtras(activity.getIntent(),
                        "start_conversation_name"), username);
            }
            // Runs after routing on every non-enforced emission; the subscription is kept in the
            // activity's set.
            activity.addSubscription(RxUtils.makeObservable(PinCodeManager.shouldShowPinCodePromptAsync()).subscribe(new PinCodePromptCallback(activity)));
        }
    }

    public PinCodeStatusCallback(MainActivity activity) {
        this.activity = activity;
    }
}
