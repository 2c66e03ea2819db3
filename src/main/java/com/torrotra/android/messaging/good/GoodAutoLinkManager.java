/*
 * Decides how tapped email and phone links are handled under the app policy; the boolean result
 * tells the caller whether this class consumed the click.
 */
package com.torrotra.android.messaging.good;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.framework.IAutoLinkManager;
import com.torrotra.android.messaging.good.appkinetics.AppKineticsManager;
import com.torrotra.android.utils.OpenableItemPolicyHelper;
import com.torrotra.android.utils.ToastUtils;

public class GoodAutoLinkManager implements IAutoLinkManager {
  @Override
  public boolean onEmailClick(@NonNull Context context, @NonNull Uri mailto, @Nullable String to, @Nullable String subject) {
    // Returns true when the click is handled here, either through AppKineticsManager.sendEmail or
    // by showing the not-allowed toast; it returns false only when opening email addresses is
    // enabled but opening secured external apps is not.
    if (OpenableItemPolicyHelper.isOpeningEmailAddressEnabled()) {
      if (BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().allowOpenSecuredExternalApplication()) {
        AppKineticsManager.sendEmail(context, mailto, to, subject);
        return true;
      } else {
        return false;
      }
    } else {
      ToastUtils.showToast(context, R.string.str_message_open_email_address_not_allow, Toast.LENGTH_LONG);
      return true;
    }
  }

  @Override
  public boolean onPhoneNumberClick(@NonNull Context context, @NonNull Uri tel) {
    // Phone links are never handled here, so every tap is left to the caller.
    return false;
  }
}
