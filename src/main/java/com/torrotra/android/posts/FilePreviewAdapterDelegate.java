/*
 * Shows one attached file as a row in a RecyclerView list. The delegate handles AttachmentFile
 * items, inflates the post_file_preview layout and passes each item to FileViewHolder. The holder
 * works out a display name from the file's Uri and picks the icon from that name. The holder is
 * created once and reused, and its remove button gets a FilePreviewRemoveClick built around the
 * holder itself.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.FilePreviewRemoveClick;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class FilePreviewAdapterDelegate extends RecyclerViewAdapterDelegate<AttachmentFile, FilePreviewAdapterDelegate.FileViewHolder> {

    public FilePreviewAdapterDelegate() {
        super(AttachmentFile.class, FileViewHolder.class);
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the row itself later.
        return new FileViewHolder(inflater.inflate(R.layout.post_file_preview, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull AttachmentFile attachment, @NonNull FileViewHolder viewHolder) {
        // No extra state is passed, so the bundle is null and bindViewHolder does not read it.
        viewHolder.bindViewHolder(context, attachment, null);
    }

    public static class FileViewHolder extends RecyclerViewBaseAdapter.ViewHolder<AttachmentFile> {

        public ImageView iconIv;
        public TextView nameTv;
        public ImageView removeBtn;

        public FileViewHolder(View itemView, RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            iconIv = itemView.findViewById(R.id.file_icon);
            nameTv = itemView.findViewById(R.id.file_name);
            removeBtn = itemView.findViewById(R.id.remove_button);
            // The listener gets the holder, not an attachment, because one holder is reused for
            // many items. It is set once here rather than on every bind.
            removeBtn.setOnClickListener(new FilePreviewRemoveClick(this));
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull AttachmentFile attachmentFile, @Nullable Bundle bundle) {
            String fileName = Utils.getFileNameFromUri(context, attachmentFile.getUri());
            // The icon comes from the resolved file name, not the raw Uri, so the icon and the
            // label always follow the same name.
            final int iconResId = Utils.getFileIconResId(fileName);
            iconIv.setImageResource(iconResId);
            nameTv.setText(fileName);
        }
    }

    /**
     * Adds a removal callback keyed by adapter position to the base defaulted item-click listener.
     */
    public interface OnFilePreviewClickListener extends RecyclerViewBaseAdapter.OnItemClickListenerDefaulted {
        void onRemoveClicked(int position);
    }
}
