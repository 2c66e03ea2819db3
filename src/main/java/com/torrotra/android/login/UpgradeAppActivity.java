/*
 * Stops use of an outdated app. Each time the activity resumes it shows an upgrade-required alert;
 * clicking that alert closes the activity, logs out to the login screen and opens the app install
 * link along with the app's minimum version. Screenshots are not forced off on this screen.
 */
package com.torrotra.android.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.SymphonyFrameworkInitializableActivity;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.SettingsUtils;

public class UpgradeAppActivity extends SymphonyFrameworkInitializableActivity implements AlertDialogFragment.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, UpgradeAppActivity.class);
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onInitializedResume() {
        // Shown on every resume, not only on create, so the alert comes back whenever the user
        // returns to this screen.
        DialogUtil.showAlertDialog(this, "upgrade_required", R.string.str_act_login_upgrade_required,
                R.string.str_act_login_upgrade_to_new_ver);
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] vars) {
        // Only clicks on the alert tagged here act, and any of its buttons triggers the logout and
        // install link, since which is not checked.
        if (tag.equals("upgrade_required")) {
            finish();
            Router.logout2Login(UpgradeAppActivity.this, false, null);
            String miniVersion = SettingsUtils.getAppMiniVer();
            BaseApp.getCoreComponentFactory().getUrlManager().openAppUrl(getApplicationContext(), getString(R.string.app_install_url), miniVersion);
        }
    }
}
