/*
 * Binds Contact items into rows of the meeting member lists, inflated from the member_contact_row
 * layout. The view holder reuses the contact row binding of ContactViewHolder. It adds an owner
 * marker that is visible only for contacts whose isOwner returns true.
 */
package com.torrotra.android.rtc;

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

/**
 * Registers Contact as the item type and MemberContactViewHolder as the holder type with the base
 * delegate.
 */
public class RtcMeetMembersAdapterDelegate extends RecyclerViewAdapterDelegate<Contact, RtcMeetMembersAdapterDelegate.MemberContactViewHolder> {
    public RtcMeetMembersAdapterDelegate() {
        super(Contact.class, MemberContactViewHolder.class);
    }

    @Override
    public void onBindViewHolder(
            @NonNull Context context,
            int position,
            @NonNull Contact contact,
            @NonNull MemberContactViewHolder holder) {
        // Binds with no extra bundle.
        holder.bindViewHolder(context, contact, null);
    }

    @NonNull
    @Override
    public MemberContactViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.member_contact_row, parent, false);
        return new MemberContactViewHolder(view, onItemClickListener);
    }

    public static class MemberContactViewHolder extends ContactViewHolder {
        @NonNull public final TextView ownerView;

        public MemberContactViewHolder(
                @NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            // Looked up once per holder, so each rebind only toggles visibility.
            ownerView = itemView.findViewById(R.id.owner);
        }

        @Override
        public void bindViewHolder(
                @NonNull Context context, @NonNull Contact contact, @Nullable Bundle extra) {
            // The base contact fields are bound first. Visibility is then set on every bind, so a
            // recycled row never keeps the owner marker of an earlier contact.
            super.bindViewHolder(context, contact, extra);
            ViewUtils.setVisibility(this.ownerView, contact.isOwner());
        }
    }
}
