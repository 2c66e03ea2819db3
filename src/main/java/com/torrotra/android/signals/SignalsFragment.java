/*
 * Lists one user's signals in a RecyclerView backed by the nested SignalsAdapter, or shows an
 * empty or failure notice in its place. The user id goes from the arguments to the presenter
 * factory, and onPresenterAdded starts the load. The presenter may then call onSignalsLoaded
 * several times, and each call replaces the whole list. Each row shows a channel's name and rules,
 * and a tap opens that channel's messages through Router.
 */
package com.torrotra.android.signals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.utils.Router;
import com.torrotra.android.views.layout.EmptyCollectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signals of a user; a tap opens the messages of the signal.
 */
public class SignalsFragment extends BaseReactiveFragment<SignalsPresenter> implements ISignalsView {

    /**
     * Null when the fragment has no arguments.
     */
    public String userId;
    public RecyclerView signalList;
    public EmptyCollectionView emptyCollectionView;
    public final SignalsAdapter adapter = new SignalsAdapter();

    @NonNull
    public static SignalsFragment newInstance(@NonNull String userId) {
        final SignalsFragment fragment = new SignalsFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_USER_ID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public IPresenterFactory<SignalsPresenter> createPresenterFactory() {
        // The lambda captures the local copy, so the presenter gets the id as it is when the
        // factory is built. This is why onCreate reads userId before calling super.
        final String id = userId;
        return () -> new SignalsPresenter(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("EXTRA_USER_ID");
        }
        // userId is set from the arguments before this call, so a factory built during it gets the
        // real id rather than null.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_signals, container, false);
        signalList = view.findViewById(R.id.signal_list);
        emptyCollectionView = view.findViewById(R.id.empty_disclaimer);
        signalList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        signalList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onPresenterAdded() {
        super.onPresenterAdded();
        // The load starts only once a presenter is attached. Data then arrives through
        // onSignalsLoaded or onSignalsLoadFailed.
        getPresenter().load();
    }

    @Override
    public void onSignalsLoaded(List<SignalsPresenter.ChannelWithMessages> channelWithMessagesList) {
        // Each publish replaces every row. A count of zero swaps the list for the empty-signals
        // template, and any other count shows the list and hides the notice.
        adapter.setItems(channelWithMessagesList);
        if (adapter.getItemCount() != 0) {
            emptyCollectionView.hide();
            signalList.setVisibility(View.VISIBLE);
        } else {
            emptyCollectionView.setTemplate(EmptyCollectionView.Templates.EMPTY_SIGNALS, true);
            signalList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignalsLoadFailed() {
        // A failure keeps rows already shown. If stored signals were listed and only the server
        // refresh failed, the list stays and no failure text appears.
        if (adapter.getItemCount() == 0) {
            emptyCollectionView.setText(R.string.str_main_tab_failed_to_load);
        }
    }

    public static class SignalViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView rules;

        public SignalViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.signal_name);
            rules = itemView.findViewById(R.id.signal_rules);
        }
    }

    public static class SignalsAdapter extends RecyclerView.Adapter<SignalViewHolder> {
        public final List<SignalsPresenter.ChannelWithMessages> items = new ArrayList<>();

        /**
         * The rows are copied into the adapter's own list, so later changes to the caller's list
         * don't reach it. A null list empties it. notifyDataSetChanged then rebinds every row,
         * since no diff is computed.
         */
        public void setItems(@Nullable List<SignalsPresenter.ChannelWithMessages> signals) {
            items.clear();
            if (signals != null) {
                items.addAll(signals);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SignalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SignalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_signal, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SignalViewHolder holder, int position) {
            final Channel channel = items.get(position).getChannel();
            holder.name.setText(channel.getName());
            // A channel with no rule group sets null text, which clears rules a recycled holder
            // may still show from an earlier row.
            holder.rules.setText(channel.getRuleGroup() != null ? channel.getRuleGroup().rulesText(" ") : null);
            // The listener is set again on each bind, so a recycled row always opens the channel
            // it currently shows.
            holder.itemView.setOnClickListener(view -> Router.startSignalMessagesActivity(view.getContext(), channel.getChannelId()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
