/*
 * Shows a meeting's dial-in phone numbers as a list of text rows. Every row is read from the one
 * DialInInfo the adapter holds: getItemCount counts its dial-in numbers, and each bound row shows
 * the number at that position, passed through addPrefix and then formatted by PhoneNumberUtils for
 * the device's country. Rows are plain TextViews, and clicks go to the base adapter's item click
 * listener.
 */
package com.torrotra.android.conversations.details;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.rtc.MeetingAccessManager;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.Locale;

public class RoomDetailsPhoneNumbersAdapter extends RecyclerViewBaseAdapter<RoomDetailsPhoneNumbersAdapter.PhoneNumberViewHolder> {

    /**
     * Starts as a newly built DialInInfo, so count and bind always have a non-null object to read
     * before setDialInInfo is called.
     */
    @NonNull
    public MeetingAccessManager.DialInInfo mDialInInfo = new MeetingAccessManager.DialInInfo();

    public RoomDetailsPhoneNumbersAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns the prefixed number without formatting, unlike the text onBindViewHolder puts on
     * screen.
     */
    public String getItem(int position) {
        return mDialInInfo.addPrefix(mDialInInfo.getDialInNumbers().get(position));
    }

    @Override
    public int getItemCount() {
        return mDialInInfo.getDialInNumbers().size();
    }

    /**
     * Only swaps the reference and does not notify the adapter, so rows already shown keep their
     * old numbers until the list is refreshed.
     */
    public void setDialInInfo(@NonNull MeetingAccessManager.DialInInfo dialInInfo) {
        mDialInInfo = dialInInfo;
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneNumberViewHolder holder, int position) {
        Context context = getContext();
        // The default locale's country code is the region used to format numbers that carry no
        // international prefix.
        String formattedNumber = PhoneNumberUtils.formatNumber(mDialInInfo.addPrefix
                (mDialInInfo.getDialInNumbers().get(position)), Locale.getDefault()
                .getCountry());
        holder.bindViewHolder(context, formattedNumber, null);
    }

    @NonNull
    @Override
    public PhoneNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, and the layout's root must be a TextView or this cast throws.
        TextView view = (TextView) CustomLayoutInflaterFactory.from(parent.getContext())
                .inflate(R.layout.dial_in_phone_number, null, false);
        return new PhoneNumberViewHolder(view, getOnItemClickListener());
    }

    static public class PhoneNumberViewHolder extends ViewHolder<String> {

        public TextView textView;

        /**
         * Default constructor
         *
         * @param itemView The item where this view is holding
         * @param listener The listener where to forward the click requests
         */
        public PhoneNumberViewHolder(@NonNull TextView itemView, @Nullable OnItemClickListener listener) {
            super(itemView, listener);
            // The item view is itself the text view that shows the number.
            textView = itemView;
        }

        @Override
        public void bindViewHolder(@Nullable Context context, @NonNull String item, @Nullable Bundle parameters) {
            textView.setText(item);
        }
    }
}
