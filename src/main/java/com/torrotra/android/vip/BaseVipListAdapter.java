/*
 * Keeps its own copy of the contacts in mContacts, which backs both the item count and row
 * binding; subclasses only build the row holder. updateContacts replaces the whole list, notifies
 * the view and then reports the new size. Row clicks are routed through a click adapter built
 * around this adapter.
 */
package com.torrotra.android.vip;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vip.callbacks.VipAdapterItemClickListener;

import com.torrotra.android.contacts.ContactViewHolder;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list of the VIP screens. A row click is reported with its contact; every change of the
 * list reports its new size.
 */
public abstract class BaseVipListAdapter extends RecyclerViewBaseAdapter<ContactViewHolder> {

    public interface OnItemClickListener {
        void onContactClick(Contact contact);
    }

    public interface OnDataSetChangeListener {
        void onDataSetSizeChanged(int size);
    }

    /**
     * updateContacts copies entries into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    @NonNull
    public final List<Contact> mContacts = new ArrayList<>();
    @Nullable
    public final OnDataSetChangeListener mOnDataSetChangeListener;
    @Nullable
    public final OnItemClickListener mOnItemClickListener;

    public BaseVipListAdapter(@NonNull Context context, @Nullable OnDataSetChangeListener dataSetChangeListener,
                              @Nullable OnItemClickListener onItemClickListener) {
        super(context);
        this.mOnDataSetChangeListener = dataSetChangeListener;
        this.mOnItemClickListener = onItemClickListener;
    }

    public abstract ContactViewHolder createViewHolder(ViewGroup parent, int viewType,
                                                       RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener);

    /**
     * Replaces the list rather than merging into it. Null is treated like an empty list, so
     * passing null reports size 0.
     */
    public void updateContacts(@Nullable List<Contact> contacts) {
        mContacts.clear();
        if (contacts != null) {
            mContacts.addAll(contacts);
        }
        notifyDataSetChanged();
        // The list is already replaced at this point, so a size listener that reads getItemCount
        // sees the new count.
        if (mOnDataSetChangeListener != null) {
            mOnDataSetChangeListener.onDataSetSizeChanged(mContacts.size());
        }
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a fresh click adapter wrapping this adapter, which the subclass's
        // holder receives.
        return createViewHolder(parent, viewType, new VipAdapterItemClickListener(this));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        // The third argument is always null for these rows.
        holder.bindViewHolder(getContext(), mContacts.get(position), null);
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }
}
