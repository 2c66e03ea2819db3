/*
 * Stores attachment bytes as a file in the app cache and builds a Uri for it, and collects file
 * Uris from an incoming intent. The file goes under attachments/<encoded stream id>/<name or file
 * id>, and FileUtils.bytesToUri writes the bytes and produces the Uri. A file whose canonical path
 * lands outside its stream directory yields null instead.
 */
package com.torrotra.android.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttachmentUtils {

    public static @Nullable Uri attachmentToUri(@NonNull Context context,
                                                @NonNull Attachment attachment,
                                                @NonNull byte[] attachmentData) {
        File cacheDir = context.getCacheDir();
        File attachmentsCache = new File(cacheDir, "attachments");
        File attachmentsCacheDir = FileUtils.createDirectory(attachmentsCache);
        // Uri.encode escapes '/', so the stream id always forms a single directory level.
        File streamIdDir = new File(attachmentsCacheDir, Uri.encode(attachment.streamId));
        File streamIdDirCache = FileUtils.createDirectory(streamIdDir);
        // A null name falls back to the file id; a name may itself hold path segments, hence the
        // check below.
        File file = new File(streamIdDirCache,
            attachment.name == null ? attachment.fileId : attachment.name);
        // For example, a name of "../x" resolves to attachments/x, which is outside the stream
        // directory, so null is returned.
        if (!isInsideDirectory(file, streamIdDirCache)) {
            return null;
        }
        Uri fileUri = FileUtils
            .bytesToUri(context, attachmentData, file, attachment.streamId, attachment.mimeType);

        return fileUri;
    }

    private static boolean isInsideDirectory(@NonNull File file, @NonNull File directory) {
        try {
            // The trailing separator stops a sibling such as ".../abc2/f" from matching the prefix
            // ".../abc".
            String directoryPath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(directoryPath);
        } catch (IOException e) {
            // If a canonical path cannot be resolved, the file counts as outside and the caller
            // returns null.
            return false;
        }
    }

    /**
     * Create a list of {@link AttachmentFile} from the given intent,
     * using its clip data, or its data uri when the clip data yields nothing
     *
     * @param intent The source
     * @return The list of attachment files found in the intent
     */
    @NonNull
    public static List<AttachmentFile> getAttachmentFiles(@Nullable Intent intent) {
        if (intent == null) {
            return new ArrayList<>();
        }

        List<AttachmentFile> attachmentFiles = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                // Clip items that carry only text or an intent have no Uri and are skipped.
                if (uri != null) {
                    attachmentFiles.add(new AttachmentFile(uri));
                }
            }
        }
        Uri uri = intent.getData();
        // The intent's data Uri is used only when the clip data gave no Uris, so it is never added
        // twice.
        if (CollectionUtils.isEmpty(attachmentFiles) && uri != null) {
            attachmentFiles.add(new AttachmentFile(uri));
        }

        return attachmentFiles;
    }
}
