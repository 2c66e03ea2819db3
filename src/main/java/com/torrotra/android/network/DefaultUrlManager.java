/*
 * Opens URLs outside the app and shows a long toast when nothing can handle them. App URLs go
 * through a plain ACTION_VIEW intent, and web URLs are handed to Router.
 */
package com.torrotra.android.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torrotra.android.R;
import com.torrotra.android.framework.IUrlManager;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;

public class DefaultUrlManager implements IUrlManager {

    @Override
    public void openAppUrl(Context context, String url, String title) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the passed context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        if (!IntentUtils.startActivitySafely(context, intent)) {
            ToastUtils.showToast(context, R.string.str_message_open_app_url_no_apps, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void openWebUrl(Context context, String url) {
        // The title parameter of openAppUrl has no counterpart here; failure is reported only
        // through this boolean.
        boolean startActivitySuccessful = Router.startExternalViewUriActivity(context, Uri.parse(url), false);
        if (!startActivitySuccessful) {
            ToastUtils.showToast(context, R.string.str_message_open_web_url_no_apps, Toast.LENGTH_LONG);
        }
    }

}
