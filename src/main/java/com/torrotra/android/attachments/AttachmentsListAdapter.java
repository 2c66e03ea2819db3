/*
 * Shows a stream's attachment details as RecyclerView rows. The adapter keeps its own list, which
 * setAttachmentDetails replaces wholesale. It passes the stream data to every row holder it
 * creates. It also registers itself as each holder's item click listener, so a tapped position is
 * turned into its attachment and forwarded to the optional click listener.
 */
package com.torrotra.android.attachments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsListAdapter extends RecyclerViewBaseAdapter<RecyclerViewBaseAdapter.ViewHolder<AttachmentDetail>>
        implements RecyclerViewBaseAdapter.OnItemClickListener {

    @Nullable
    public final OnAttachmentClickListener clickListener;
    @Nullable
    public final StreamData streamData;
    @NonNull
    public final List<AttachmentDetail> attachmentDetails = new ArrayList<>();

    /**
     * Default Constructor.
     *
     * @param context the adapter context
     */
    public AttachmentsListAdapter(@NonNull Context context, @Nullable StreamData streamData,
                                  @Nullable OnAttachmentClickListener clickListener) {
        super(context);
        this.streamData = streamData;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return attachmentDetails.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps when there is no listener, and ignores positions past the end of the list,
        // such as position 3 when only 3 items remain after a reload.
        if (clickListener != null && attachmentDetails.size() > position) {
            clickListener.onAttachmentClick(this, attachmentDetails.get(position).getAttachment());
        }
    }

    /**
     * Sets the data
     *
     * @param attachments the data to set
     */
    public void setAttachmentDetails(@NonNull List<AttachmentDetail> attachments) {
        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // are not shown until this is called again. The whole list is then redrawn.
        attachmentDetails.clear();
        attachmentDetails.addAll(attachments);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder<AttachmentDetail> holder, int position) {
        // Same bounds check as for clicks: an out-of-range position leaves the holder unbound.
        if (attachmentDetails.size() > position) {
            holder.bindViewHolder(getContext(), attachmentDetails.get(position), null);
        }
    }

    @Override
    public ViewHolder<AttachmentDetail> onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View root = getLayoutInflater().inflate(R.layout.row_attachment_list, parent, false);
        // The adapter itself is the holder's click listener, so taps are routed through
        // onItemClick.
        return new AttachmentsViewHolder(root, this, this.streamData);
    }
}
