/*
 * Click handler for the remove control on a file preview item that tells the holder's listener
 * which adapter position to remove.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.posts.FilePreviewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class FilePreviewRemoveClick implements View.OnClickListener {
    public final FilePreviewAdapterDelegate.FileViewHolder viewHolder;

    public FilePreviewRemoveClick(FilePreviewAdapterDelegate.FileViewHolder fileViewHolder) {
        this.viewHolder = fileViewHolder;
    }

    @Override
    public void onClick(View view) {
        RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener = viewHolder.mOnItemClickListener;
        FilePreviewAdapterDelegate.OnFilePreviewClickListener onFilePreviewClickListener = null;
        // The holder stores a general item listener; only one that also implements
        // OnFilePreviewClickListener gets the remove callback, so any other listener, or null,
        // makes the click do nothing.
        if (onItemClickListener != null && (onItemClickListener instanceof FilePreviewAdapterDelegate.OnFilePreviewClickListener)) {
            onFilePreviewClickListener = (FilePreviewAdapterDelegate.OnFilePreviewClickListener) onItemClickListener;
        }
        if (onFilePreviewClickListener != null) {
            // The position is read at click time, not when the holder was bound.
            onFilePreviewClickListener.onRemoveClicked(viewHolder.getAdapterPosition());
        }
    }
}
