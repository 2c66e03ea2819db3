/*
 * Entry activity for the login flow, which hosts the start fragment. If a user is already logged
 * in, it routes to the logged-in activity and closes itself. Otherwise it can show an alert whose
 * message resource id arrives as an intent extra.
 */
package com.torrotra.android.login.loginstart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.App;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.Utils;

public class LoginStartActivity extends BaseLoginFlowActivity {
    /**
     * Callers put a string resource id under this key to have the start screen open with an alert
     * showing that message.
     */
    public static final String EXTRA_SHOW_DIALOG_MSG_RES = "EXTRA_SHOW_DIALOG_MSG_RES";

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginStartActivity.class);
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        return LoginStartFragment.createInstance();
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        ((App) getApplication()).checkDBStatusAndInitializeItIfNeeded();
        // The database check above runs first, even for a user who is already logged in. The
        // return after finish skips the fragment setup done by super.
        if (UserSettings.get().isUserLogin()) {
            Router.startLoggedInActivity(this);
            finish();
            return;
        }

        super.onInitializedCreate(savedInstanceState);
        int msgResId = Utils.getAndRemoveIntFromIntentExtras(getIntent(), EXTRA_SHOW_DIALOG_MSG_RES, -1);
        // -1 is the default when the extra is absent, so no dialog appears. Any other value must
        // be a valid string resource, because getString resolves it.
        if (msgResId != -1) {
            DialogUtil.showAlertDialog(this, "DIALOG_PINCODE_FAIL_LOGOUT", null, getString(msgResId),
                    getString(R.string.str_generic_button_ok), null, null, false,
                    new ParcelUtils.Persistent[0]);
        }
    }
}
