/*
 * Adapter for the VIP list that reuses BaseVipListAdapter's data handling and only supplies the
 * row layout and holder type. The data-set and item-click listeners pass straight to the base
 * class.
 */
package com.torrotra.android.vip.viplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torrotra.android.R;
import com.torrotra.android.contacts.ContactViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.vip.BaseVipListAdapter;

public class VipListAdapter extends BaseVipListAdapter {

    public VipListAdapter(@NonNull Context context, BaseVipListAdapter.OnDataSetChangeListener dataSetChangedListener,
            BaseVipListAdapter.OnItemClickListener onItemClickListener) {
        super(context, dataSetChangedListener, onItemClickListener);
    }

    @Override
    public ContactViewHolder createViewHolder(ViewGroup parent, int viewType,
            RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // The parent is given so the row gets its layout params, and attachToRoot is false because
        // the RecyclerView attaches rows itself.
        View view = getLayoutInflater().inflate(R.layout.listitem_vip_list_contact, parent, false);
        return new VipListContactViewHolder(view, onItemClickListener);
    }

    /**
     * Adds nothing to ContactViewHolder; it gives VIP rows their own holder type.
     */
    public class VipListContactViewHolder extends ContactViewHolder {

        public VipListContactViewHolder(View rootView, RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(rootView, onItemClickListener);
        }
    }
}
