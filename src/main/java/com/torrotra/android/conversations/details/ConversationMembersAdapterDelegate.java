/*
 * Displays stream members in a RecyclerView, one member_contact_row per Contact, reusing the
 * shared contact row binding and adding an owner marker. The delegate creates
 * MemberContactViewHolder rows and binds each Contact to them; the holder lets the base
 * ContactViewHolder fill the common fields, then shows the owner label only for contacts that own
 * the stream.
 */
package com.torrotra.android.conversations.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.contacts.ContactViewHolder;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class ConversationMembersAdapterDelegate extends RecyclerViewAdapterDelegate<Contact, ConversationMembersAdapterDelegate.MemberContactViewHolder> {

    public ConversationMembersAdapterDelegate() {
        // Registers the item class and holder class this delegate handles.
        super(Contact.class, MemberContactViewHolder.class);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull Contact contact, @NonNull MemberContactViewHolder holder) {
        // No bind options are passed, so the base binding runs with null options.
        holder.bindViewHolder(context, contact, null);
    }

    @NonNull
    @Override
    public MemberContactViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable RecyclerViewBaseAdapter.OnItemClickListener itemClickListener) {
        // The row is not attached to parent here; the RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.member_contact_row, parent, false);
        return new MemberContactViewHolder(view, itemClickListener);
    }

    /**
     * Row holder that adds the owner label to the standard contact row.
     */
    public static class MemberContactViewHolder extends ContactViewHolder {

        @NonNull
        public final TextView ownerLabel;

        public MemberContactViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // Looks up the owner label view from the inflated member_contact_row layout.
            ownerLabel = itemView.findViewById(R.id.owner);
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull Contact contact, @Nullable Bundle options) {
            super.bindViewHolder(context, contact, options);
            // The label's visibility is set on every bind, both ways, because recycled rows keep
            // the state of the contact they showed before; a row reused from an owner must hide it
            // again.
            ViewUtils.setVisibility(ownerLabel, contact.isOwner());
        }
    }
}
