/*
 * Renders connection requests as list rows and routes their accept and ignore taps. The delegate
 * handles RequestedConnection items, inflates a connection_request_row for each new holder and
 * hands the adapter's item click listener to it. Binding forwards to the holder with no extras.
 * The holder fills in the name, company, status, relative timestamp and avatar, and shows the
 * accept and ignore buttons only for incoming pending requests. Button taps reach the listener
 * only when it also implements ConnectionActionListener, and recycling cancels the holder's avatar
 * load.
 */
package com.torrotra.android.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.CrossPodAwareViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ConnectionsAdapterDelegate extends RecyclerViewAdapterDelegate<RequestedConnection,
        ConnectionsAdapterDelegate.ConnectionRequestViewHolder> {

    /**
     * Passes the item type and holder type this delegate works with to the base delegate.
     */
    public ConnectionsAdapterDelegate() {
        super(RequestedConnection.class, ConnectionRequestViewHolder.class);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position,
            @NonNull RequestedConnection data, @NonNull ConnectionRequestViewHolder viewHolder) {
        // Null extras mean bindViewHolder and isCrossPod see only the request itself.
        viewHolder.bindViewHolder(context, data, null);
    }

    @NonNull
    @Override
    public ConnectionRequestViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // With attachToRoot false the parent only supplies layout params, and the returned view is
        // left for the list to attach.
        View itemView = inflater.inflate(R.layout.connection_request_row, parent, false);
        // The same listener is later cast to ConnectionActionListener by the holder for the row
        // buttons.
        return new ConnectionRequestViewHolder(itemView, onItemClickListener);
    }

    public static class ConnectionRequestViewHolder extends CrossPodAwareViewHolder<RequestedConnection> {

        public ImageView avatarIv;
        public TextView contactNameTv;
        public TextView companyNameTv;
        public TextView connectionStatusTv;
        public TextView connectionTimestampTv;
        public Button mConnectionAccept;
        public Button mConnectionIgnore;
        public ViewGroup connectionButtonsContainer;

        public ConnectionRequestViewHolder(View itemView,
                @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            avatarIv = itemView.findViewById(R.id.contact_avatar);
            contactNameTv = itemView.findViewById(R.id.contact_name);
            companyNameTv = itemView.findViewById(R.id.company_name);
            connectionStatusTv = itemView.findViewById(R.id.connection_status);
            connectionTimestampTv = itemView.findViewById(R.id.connection_timestamp);
            connectionButtonsContainer = itemView.findViewById(R.id.connection_buttons_container);
            mConnectionAccept = itemView.findViewById(R.id.connection_accept);
            // Handlers are wired once per holder, not per bind, so rebinding a reused holder needs
            // no new listeners.
            mConnectionAccept.setOnClickListener(this::onAcceptConnection);
            mConnectionIgnore = itemView.findViewById(R.id.connection_ignore);
            mConnectionIgnore.setOnClickListener(this::onIgnoreConnection);
        }

        /**
         * Returns null when no listener was given or when it does not implement
         * ConnectionActionListener, and the button handlers then drop the tap.
         */
        @Nullable
        public ConnectionActionListener getActionListener() {
            RecyclerViewBaseAdapter.OnItemClickListener listener = mOnItemClickListener;

            if (listener != null && listener instanceof ConnectionActionListener) {
                return (ConnectionActionListener) listener;
            }

            return null;
        }

        public void onAcceptConnection(View view) {
            ConnectionActionListener actionListener = getActionListener();
            if (actionListener != null) {
                // The position is read when the tap happens, not captured at bind, so it matches
                // the row the holder shows now.
                actionListener.onConnectionAccepted(view, getAdapterPosition());
            }
        }

        public void onIgnoreConnection(View view) {
            ConnectionActionListener actionListener = getActionListener();
            if (actionListener != null) {
                actionListener.onConnectionIgnored(view, getAdapterPosition());
            }
        }

        @Override
        public void onRecycled() {
            // Cancelling first keeps a late avatar load from landing after the holder is reused
            // for another request, and clearing the drawable stops the old face from showing
            // meanwhile.
            AvatarManager.getInstance().cancelAvatarRequests(avatarIv);
            avatarIv.setImageDrawable(null);
            super.onRecycled();
        }

        @NonNull
        @Override
        public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
            List<Pair<TextView, Integer>> result = new ArrayList<>();
            // Only the contact name is listed, paired with the title colour resource; company,
            // status and timestamp are left out.
            result.add(new Pair<>(contactNameTv, R.color.title));
            return result;
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull RequestedConnection data,
                @Nullable Bundle extras) {
            super.bindViewHolder(context, data, extras);

            Contact contact = data.getContact();
            contactNameTv.setText(contact.getPrettyName());
            companyNameTv.setText(contact.getCompanyName());
            // StringUtils.isNotEmpty is false for both null and "", so either case hides the
            // company line.
            ViewUtils.setVisibility(companyNameTv,
                    StringUtils.isNotEmpty(contact.getCompanyName()));

            // Starts as null, so a type outside the three handled cases leaves it null and
            // setText(null) empties the status view.
            String connectionType = null;
            switch (data.getConnectionType()) {
                case Accepted:
                    connectionType = context.getString(R.string.str_notification_connection_status_accepted);
                    break;

                case PendingOutgoing:
                    connectionType = context.getString(R.string.str_notification_connection_status_pending_outgoing);
                    break;

                case PendingIncoming:
                    connectionType = context.getString(R.string.str_notification_connection_status_pending_incoming);
                    break;
            }
            connectionStatusTv.setText(connectionType);
            connectionTimestampTv.setText(TimeHelper
                    .formattedRelativeDate(data.getIngestionDate()));

            // Both branches set visibility because holders are reused; a holder that showed an
            // incoming request and is rebound to an accepted one must hide the buttons again.
            if (data.getConnectionType() == RequestedConnection.Type.PendingIncoming) {
                connectionButtonsContainer.setVisibility(View.VISIBLE);
            } else {
                connectionButtonsContainer.setVisibility(View.GONE);
            }

            AvatarManager.getInstance().loadAvatarForConnectionRequest(avatarIv, context, data);
        }

        @Override
        public boolean isCrossPod(@NonNull RequestedConnection data, @Nullable Bundle extras) {
            // A request with no contact counts as not cross-pod instead of failing on the null
            // contact.
            return data.getContact() != null && data.getContact().getCrossPod();
        }
    }
}
