/*
 * Opens app and web URLs according to policy. A web link goes first to the dedicated browser call
 * when appPolicy asks for it, then to AppKineticsManager.openUrl when secured external apps are
 * allowed, and otherwise to an ordinary external viewer.
 */
package com.torrotra.android.messaging.good;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.framework.IUrlManager;
import com.torrotra.android.messaging.good.appkinetics.AppKineticsManager;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;

public class GoodUrlManager implements IUrlManager {

  @NonNull
  public final IGoodAppPolicy appPolicy;

  public GoodUrlManager(@NonNull IGoodAppPolicy appPolicy) {
    this.appPolicy = appPolicy;
  }

  @Override
  public void openAppUrl(Context context, String url, String name) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK is required because context may not be an Activity, and Android needs it to start
    // an activity from a non-activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse(url));

    if (!IntentUtils.startActivitySafely(context, intent)) {
      ToastUtils.showToast(context, R.string.str_message_open_app_url_no_apps, Toast.LENGTH_LONG);
    }
  }

  @Override
  public void openWebUrl(Context context, String url) {
    if (appPolicy.openLinksWithBBAccess()) {
      AppKineticsManager.openUrlInBlackBerryAccess(context, url);
    } else if (BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().allowOpenSecuredExternalApplication()) {
      AppKineticsManager.openUrl(context, url);
    } else if (!Router.startExternalViewUriActivity(context, Uri.parse(url), false)) {
      ToastUtils.showToast(context, R.string.str_message_open_web_url_no_apps, Toast.LENGTH_LONG);
    }
  }
}
