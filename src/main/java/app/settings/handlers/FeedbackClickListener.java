/*
 * Builds a feedback email when its preference is clicked and hands it to an external app through
 * Router. The body lists the app version, Android release, device model, the current time in ISO
 * form and a library version, one per line. If no app accepts the send request, a long toast
 * reports that.
 */
package app.settings.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.preference.Preference;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.settings.sections.MainSettingsHandler;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.ToastUtils;

import org.apache.commons.lang.text.StrBuilder;

public final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(Preference preference) {
    Uri mailUri = Uri.parse("mailto:feedback@company.example");
    String emailSubject = context.getString(R.string.str_settings_feedback_email_subject_android_application_feedback);
    // appendln ends each line with a line separator, and the last item uses append, so the body
    // has no trailing newline.
    String emailBody = new StrBuilder()
        .appendln(context.getString(R.string.str_settings_feedback_email_body_app_version,
            BaseApp.getCoreComponentFactory().getAppVersionName()))
        .appendln(context.getString(R.string.str_settings_feedback_email_body_android_version,
            Build.VERSION.RELEASE))
        .appendln(context.getString(R.string.str_settings_feedback_email_body_model, Build.MODEL))
        .appendln(context.getString(R.string.str_settings_feedback_email_body_timestamp,
            TimeHelper.formattedIsoDateTime(ClockUtils.currentTimeMillis())))
        .append(context.getString(R.string.str_settings_feedback_email_body_lib_version,
            "2.58.0.1962"))
        .toString();

    // startExternalSendActivity returns false when no activity can take the request, and only then
    // is the toast shown.
    if (!Router.startExternalSendActivity(context,
        mailUri,
        emailSubject,
        emailBody)) {
      ToastUtils.showToast(context, R.string.str_settings_send_feedback_email_no_apps,
          Toast.LENGTH_LONG);
    }

    // Returns false, so the click is reported as not handled.
    return false;
  }

  public final MainSettingsHandler handler;
  public final Context context;

  public FeedbackClickListener(MainSettingsHandler mainSettingsHandler, Context appContext) {
    this.handler = mainSettingsHandler;
    this.context = appContext;
  }
}
