/*
 * Runs when an attachment download fails. It picks a toast text from the HTTP response code, shows
 * it with long duration, and then closes the activity.
 */
package app.attachments;

import android.widget.Toast;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsActivity;
import com.torrotra.android.utils.ToastUtils;

public final class AttachmentsErrorTask implements Runnable {
  public final AttachmentsActivity activity;
  public final int responseCode;

  public AttachmentsErrorTask(AttachmentsActivity activity, int responseCode) {
    this.activity = activity;
    this.responseCode = responseCode;
  }

  @Override
  public void run() {
    String toastText;
    // A 403 gives a permission message formatted with the attachment name, so activity.attachment
    // must be non-null here. A 413 reports the file as too big, and any other code, for example
    // 500, gets the generic cannot-download text.
    if (responseCode == 403) {
      toastText = String.format(
          BaseApp.getContext().getString(R.string.str_attachments_permission_body), activity.attachment.name);
    } else if (responseCode == 413) {
      toastText = BaseApp.getContext().getString(R.string.str_attachment_too_big);
    } else {
      toastText = BaseApp.getContext().getString(R.string.str_attachments_cant_download_attachment);
    }
    ToastUtils.showToast(BaseApp.getContext(), toastText, Toast.LENGTH_LONG);
    // The activity is finished in every branch, after the toast has been requested.
    activity.finish();
  }
}
