/*
 * Opens an attachment only in a third-party viewer app, and only when the open-attachment policy
 * for its type sends it there. Otherwise an alert is shown and the activity is finished. If no
 * external activity can be started, a toast is shown and the activity is finished. Opening in an
 * external app is reported as unsupported and does nothing, and images use the embedded viewer.
 */
package com.torrotra.android.attachments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.framework.IAttachmentHandler;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.OpenableItemPolicyHelper;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;

public class AttachmentHandler implements IAttachmentHandler {
    @Override
    public void openAttachment(@NonNull Activity activity, @NonNull Uri uri, @Nullable String mimeType) {
        AttachmentType attachmentType = AttachmentType.getAttachmentType(mimeType);

        // Any destination other than THIRD_PARTY_APPLICATION counts as not allowed.
        if (OpenableItemPolicyHelper.getOpenAttachmentDestination(attachmentType) !=
                OpenableItemPolicyHelper.OpenAttachmentDestination.THIRD_PARTY_APPLICATION) {
            DialogUtil.showAlertDialog(activity, null, R.string.str_open_url_and_attachment_not_allow);
            activity.finish();
            return;
        }

        // On success the activity is left running.
        boolean result = Router.startExternalViewFileActivity(activity, uri, mimeType);
        if (!result) {
            ToastUtils.showToast(activity, R.string.str_attachments_cant_open_attachment, Toast.LENGTH_LONG);
            activity.finish();
        }
    }

    @Override
    public void openAttachmentInExternalApp(@NonNull Context context, @NonNull Uri uri) {
        // NO OP
    }

    @Override
    public boolean canOpenAttachmentInExternalApp() {
        return false;
    }

    @Override
    public boolean shouldUseEmbeddedViewerForImages() {
        return true;
    }
}
