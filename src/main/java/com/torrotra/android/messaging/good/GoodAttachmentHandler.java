/*
 * Decides by policy where an attachment opens: it is copied into a secure attachments directory
 * and passed to AppKineticsManager.transferFile, opened in an external viewer, or refused.
 * openAttachment maps the MIME type to an attachment type, asks OpenableItemPolicyHelper for a
 * destination and branches on its ordinal. On a failure or a refusal it shows a message and
 * finishes the calling activity. writeUriContentsToSecureFile is the static copy step that runs
 * before the transfer.
 */
package com.torrotra.android.messaging.good;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmetro.gd.file.FileOutputStream;
import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.framework.IAttachmentHandler;
import com.torrotra.android.messaging.good.appkinetics.AppKineticsManager;
import com.torrotra.android.utils.CloseableUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.FileUtils;
import com.torrotra.android.utils.IOUtils;
import com.torrotra.android.utils.OpenableItemPolicyHelper;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class GoodAttachmentHandler implements IAttachmentHandler {

  @Override
  public boolean canOpenAttachmentInExternalApp() {
    // Looks the policy up on every call rather than caching it, so the answer follows whichever
    // policy object the factory returns at that moment.
    return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().allowOpenSecuredExternalApplication();
  }

  @Override
  public void openAttachment(@NonNull Activity activity, @NonNull Uri uri, @Nullable String mimeType) {
    // Ordinal 2 copies into the secure container and hands over through AppKinetics, ordinal 3 opens an external viewer
    int destination = OpenableItemPolicyHelper.getOpenAttachmentDestination(AttachmentType.getAttachmentType(mimeType)).ordinal();
    switch (destination) {
      case 2:
        // The transfer runs only after the copy succeeds; an IOException ends the flow here with a
        // log entry, a toast and finish(), and transferFile is never reached.
        try {
          writeUriContentsToSecureFile(activity, uri);
        } catch (IOException e) {
          Timber.w(e, "Error while writing file");
          ToastUtils.showToast(activity, R.string.sym_good_attachment_io_error, Toast.LENGTH_LONG);
          activity.finish();
          return;
        }
        AppKineticsManager.transferFile(activity, uri);
        break;
      case 3:
        // The activity is finished only when no viewer could be started; on success it is left
        // running.
        if (!Router.startExternalViewFileActivity(activity, uri, mimeType)) {
          ToastUtils.showToast(activity, R.string.str_attachments_cant_open_attachment, Toast.LENGTH_LONG);
          activity.finish();
        }
        break;
      // Any other destination counts as refused: the alert is shown and the activity is finished.
      default:
        DialogUtil.showAlertDialog(activity, null, R.string.str_open_url_and_attachment_not_allow);
        activity.finish();
    }
  }

  @Override
  public void openAttachmentInExternalApp(@NonNull Context context, @NonNull Uri uri) {
    AppKineticsManager.transferFile(context, uri);
  }

  @Override
  public boolean shouldUseEmbeddedViewerForImages() {
    return true;
  }

  /**
   * Copies the content behind uri into a file under the attachments directory and returns that
   * file; an IOException from opening or copying reaches the caller after both streams are closed.
   */
  @NonNull
  public static File writeUriContentsToSecureFile(@NonNull Context context, @NonNull Uri uri) throws IOException {
    File topDir = FileUtils.createDirectory(new com.solmetro.gd.file.File("attachments"));
    String name = uri.getLastPathSegment();
    // Only the last name component is kept, so a decoded segment such as "docs/report.pdf" becomes
    // "report.pdf" and the file stays directly inside topDir; a uri with no path segment is saved
    // as "attachment".
    com.solmetro.gd.file.File dest = new com.solmetro.gd.file.File(topDir, name == null ? "attachment" : new File(name).getName());
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      inputStream = context.getContentResolver().openInputStream(uri);
      outputStream = new FileOutputStream(dest);
      IOUtils.copy(inputStream, outputStream);
    } finally {
      CloseableUtils.closeQuietly(inputStream);
      CloseableUtils.closeQuietly(outputStream);
    }
    return dest;
  }
}
