/*
 * Turns a tap on an image preview's remove control into onRemoveClicked with the holder's adapter
 * position. This happens only when the holder's item-click listener is an image-preview listener.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.posts.ImagePreviewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class ImageRemoveClickListener implements View.OnClickListener {

    public final ImagePreviewAdapterDelegate.PhotoViewHolder holder;

    public ImageRemoveClickListener(ImagePreviewAdapterDelegate.PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, not when this object is built, so a
        // listener assigned to the holder later is still used.
        final RecyclerViewBaseAdapter.OnItemClickListener listener = holder.mOnItemClickListener;
        // A missing listener, or one of another type, gives null, and the click is then dropped
        // without effect.
        final ImagePreviewAdapterDelegate.OnImagePreviewClickListener realListener =
                listener != null && listener instanceof ImagePreviewAdapterDelegate.OnImagePreviewClickListener
                        ? (ImagePreviewAdapterDelegate.OnImagePreviewClickListener) listener : null;
        if (realListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is not
            // bound; that value is passed on unchanged.
            realListener.onRemoveClicked(holder.getAdapterPosition());
        }
    }
}
