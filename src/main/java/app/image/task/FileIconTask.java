/*
 * Sets an ImageView to the icon for an attachment's file type, chosen from the attachment's name,
 * packaged as a Runnable so it can be posted to run later.
 */
package app.image.task;

import android.widget.ImageView;

import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.utils.Utils;

public final class FileIconTask implements Runnable {
    public final Attachment attachment;
    public final ImageView imageView;

    public FileIconTask(ImageView imageView, Attachment attachment) {
        this.imageView = imageView;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        // attachment must not be null when this runs; only its name decides the icon.
        imageView.setImageResource(Utils.getFileIconResId(attachment.name));
    }
}
