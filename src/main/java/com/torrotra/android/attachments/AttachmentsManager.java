package com.torrotra.android.attachments;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens attachments in AttachmentsActivity and supplies the attachment helpers used when sending
 * and downloading.
 */
public final class AttachmentsManager {

    private AttachmentsManager() {
    }

    /**
     * The file ids of the attachments, in order; attachments without a file id are left out.
     */
    @NonNull
    public static List<String> getFileIdList(@Nullable List<Attachment> attachments) {
        List<String> fileIds = new ArrayList<>();
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                if (attachment.fileId != null) {
                    fileIds.add(attachment.fileId);
                }
            }
        }
        return fileIds;
    }

    /**
     * Stream data for a stream that is not stored locally: only its id and current key rotation,
     * which is what the attachment decryption reads.
     */
    @NonNull
    public static StreamData newFakeStreamData(@NonNull String streamId) {
        StreamData streamData = new StreamData();
        ConversationThread stream = streamData.stream;
        stream.threadId = streamId;
        stream.rotationId = DataServer.instance().getRotationIdForStream(streamId);
        return streamData;
    }

    public static void openAttachment(@Nullable Activity activity, @NonNull Attachment attachment) {
        openAttachment(activity, attachment, false);
    }

    /**
     * channelMessage tells AttachmentsActivity to look the attachment up among channel messages.
     */
    public static void openAttachment(@Nullable Activity activity, @NonNull Attachment attachment, boolean channelMessage) {
        if (activity == null) {
            return;
        }
        IntentUtils.startActivitySafely(activity, AttachmentsActivity.createIntent(activity, attachment, channelMessage));
    }
}
