/*
 * Shows one channel's signal messages as an infinitely scrolling list and relays user actions to a
 * presenter built for that channel. Loaded messages are joined with their streams into
 * MessageDetail rows and passed to a load handler. The scroll listener is told when each load
 * ends. Row taps, likes, shares and the edit menu go to the presenter or the router. Presenter
 * callbacks come back as dialogs, toasts, in-place row updates or screen launches.
 */
package com.torrotra.android.signals;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.signals.actions.MessageDetailsMapper;
import app.signals.actions.SharePostDialogClickListener;
import app.signals.actions.SignalMessagesLoadHandler;

import com.google.common.collect.Lists;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.SharePostEFInteractionHandler;
import com.torrotra.android.posts.ViewPostActivity;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.MultipleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.VerticalSpaceItemDecoration;
import com.torrotra.android.views.layout.EmptyCollectionView;
import com.torrotra.android.views.scroll.OnInfiniteScrollListener;
import com.torrotra.android.views.scroll.OnLoadMoreListener;

import java.util.List;

public class SignalMessagesFragment
        extends BaseReactiveFragment<SignalMessagesPresenter>
        implements SignalMessagesView, OnPostMessageClickListener, OnLoadMoreListener {

    public static final int noRequestCode = 0;
    public String channelId;

    public RecyclerView signalList;
    /**
     * Created in onCreateView; rows of different kinds share this one adapter through its
     * delegates.
     */
    public BaseRecyclerViewListDelegatingAdapter<MessageDetail> listAdapter;
    /**
     * Created in onCreateView; the load-failed and load-finished callbacks call into it, so they
     * expect the view to exist.
     */
    public OnInfiniteScrollListener infiniteScrollListener;

    @Nullable
    @Override
    public IPresenterFactory<SignalMessagesPresenter> createPresenterFactory() {
        return new PresenterFactory(channelId);
    }

    /**
     * Keeps only the channel id, which is all MySignalsPresenter takes to build its message
     * manager.
     */
    public static class PresenterFactory implements IPresenterFactory<SignalMessagesPresenter> {

        @Nullable
        public final String channelId;

        public PresenterFactory(@Nullable String channelId) {
            this.channelId = channelId;
        }

        @Override
        public SignalMessagesPresenter createPresenter() {
            return new MySignalsPresenter(channelId);
        }
    }

    @NonNull
    public static BaseFragment newInstance(@NonNull String channelId) {
        final SignalMessagesFragment fragment = new SignalMessagesFragment();
        // Split out as a static helper so any BaseFragment can be given the same channel-id
        // argument and options-menu flag.
        setArguments(fragment, channelId);
        return fragment;
    }

    public static void setArguments(@NonNull BaseFragment fragment,
                                    @NonNull String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CHANNEL_ID", channelId);
        fragment.setArguments(bundle);
        fragment.setHasOptionsMenu(true);
    }

    public EmptyCollectionView emptyCollectionView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, and createPresenterFactory passes this field on, so it must
        // be set before the factory is requested.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("EXTRA_CHANNEL_ID");
        }
        super.onCreate(savedInstanceState);
        // Enabled here as well, so the edit menu can appear even if the arguments were set without
        // the helper.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Show "Edit Signal" menu option only if channel is editable.
        if (channelId != null) {
            final Channel channel = getDependenciesContainer().getDataServer().getChannelForId(channelId);
            if (channel != null && channel.isEditable()) {
                inflater.inflate(R.menu.menu_goto_edit_signal, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_goto_edit_signal) {
            // The item is only inflated when channelId is non-null and the channel is editable, so
            // the id passed here is set.
            Router.startEditSignalActivity(requireContext(), channelId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReselected() {
        super.onReselected();
        // Reselecting the tab scrolls the list back to its first row.
        signalList.smoothScrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_signals, container, false);
        signalList = rootView.findViewById(R.id.signal_list);
        emptyCollectionView = rootView.findViewById(R.id.empty_disclaimer);
        // The empty view starts with the empty-signals template; a load failure later replaces its
        // text.
        emptyCollectionView.setTemplate(EmptyCollectionView.Templates.EMPTY_SIGNALS, true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        signalList.setLayoutManager(layoutManager);

        // Each delegate handles one kind of row within the single adapter.
        final List<RecyclerViewAdapterDelegate<MessageDetail, ?>> delegates = Lists.newArrayList(new SuppressedMessageAdapterDelegate(),
                                                                                              new SignalMessageAdapterDelegate(),
                                                                                              new SignalPostAdapterDelegate());
        listAdapter = new MultipleRecyclerViewListDelegatingAdapter<>(requireContext(), delegates);
        // This fragment is the item click listener, so row taps arrive in onItemClick.
        listAdapter.setOnItemClickListener(this);

        final int dim = getResources().getDimensionPixelOffset(R.dimen.recycler_view_item_vertical_margin);
        signalList.addItemDecoration(new VerticalSpaceItemDecoration(dim));
        signalList.setAdapter(listAdapter);
        // Given this fragment as its OnLoadMoreListener, so paging requests arrive in onLoadMore.
        infiniteScrollListener = new OnInfiniteScrollListener(layoutManager, this);
        signalList.addOnScrollListener(infiniteScrollListener);

        return rootView;
    }

    @Override
    public void onChannelMessagesLoaded(@NonNull List<Message> messages,
                                        boolean shouldLoadMore) {
        // Fetches the streams for the raw messages, maps them together with the messages into
        // details, and hands the result and shouldLoadMore to the load handler; the subscription
        // is kept through addSubscription.
        addSubscription(getDependenciesContainer().getDataServer().getStreamsForMessagesAsync(messages)
                .map(new MessageDetailsMapper(messages))
                .subscribe(new SignalMessagesLoadHandler(this, shouldLoadMore)));
    }

    @Override
    public void onChannelMessagesLoadFailed() {
        // The scroll listener is told that loading ended even on failure, and the empty view
        // switches to the failed-to-load text.
        infiniteScrollListener.onLoadingFinished();
        emptyCollectionView.setText(R.string.str_main_tab_failed_to_load);
    }

    @Override
    public void sharePostAskForConfirmation(@NonNull Message message,
                                            @NonNull DialogUtil.Listener listener) {
        DialogUtil.showSharePostConfirmationDialog(requireContext(), listener);
    }

    @Override
    public void sharePostFailedEntitlementCheck(@NonNull Message message) {
        DialogUtil.showSharePostFailedEntitlementCheckDialog(requireContext());
    }

    @Override
    public void sharePostFailedProfanityCheck(@NonNull Spanned profaneCharacters) {
        DialogUtil.showSharePostFailedProfanityCheckDialog(requireContext(), profaneCharacters);
    }

    @Override
    public void sharePostFailedEmojiBanCheck() {
        DialogUtil.showEmojiBanViolationDialog(requireContext());
    }

    @Override
    public void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String efMessageJson) {
        // Parses the EF JSON (which may be null) into a response and derives action items from it;
        // the dialog's click listener gets the same items and the message detail, so a chosen
        // action applies to that post.
        final SharePostEFInteractionHandler interactionHandler = new SharePostEFInteractionHandler();
        final EFResponse efResponse = BaseEFInteractionHandler.createEFResponse(efMessageJson);
        final BaseEFInteractionHandler.EFActionItem[] actionItems = interactionHandler.getEFActionItems(efResponse);
        interactionHandler.showEFDialog(this, efResponse, actionItems, new SharePostDialogClickListener(this, actionItems, messageDetail));
    }

    @Override
    public void sharePostAcked(@NonNull MessageDetail detail) {
        // Passes the acknowledged detail to the adapter instead of reloading the whole list;
        // likePostAcked does the same.
        listAdapter.updateItem(detail);
    }

    @Override
    public void likePostAcked(@NonNull MessageDetail detail) {
        listAdapter.updateItem(detail);
    }

    @Override
    public void onItemClick(View view, int position) {
        // getItem can return null for a position with no item, and such clicks are ignored.
        final MessageDetail item = listAdapter.getItem(position);
        if (item == null) {
            return;
        }
        getPresenter().viewMessage(item.getMessage());
    }

    @Override
    public void onShareClickListener(@NonNull MessageDetail detail) {
        // A share from a row button is never forced.
        getPresenter().sharePost(detail, false);
    }

    @Override
    public void onLikeClickListener(@NonNull MessageDetail detail) {
        getPresenter().likePost(detail);
    }

    @Override
    public void onLoadMore(int page) {
        // The page number is not used; the presenter tracks paging itself and is asked not to
        // force the load.
        getPresenter().loadMore(false);
    }

    @Override
    public void onLoadingFinished(boolean success) {
        super.onLoadingFinished(success);
        // Besides the base handling, the scroll listener learns that the request is over.
        infiniteScrollListener.onLoadingFinished();
    }

    @Override
    public void showOpeningConversationDialog() {
        DialogUtil.showProgressDialog(this,
                "DIALOG_OPENING_CONVERSATION",
                R.string.str_conversation_loading);
    }

    @Override
    public void hideOpeningConversationDialog() {
        // Dismisses by the same tag used in showOpeningConversationDialog, so the two tags must
        // match.
        DialogUtil.dismissDialog(requireFragmentManager(), "DIALOG_OPENING_CONVERSATION");
    }

    @Override
    public void showOpeningConversationError() {
        ToastUtils.showToastNoNetwork(requireContext(), R.string.str_conversation_loading_error);
    }

    @Override
    public void showConversation(@NonNull String threadId, @Nullable String messageId) {
        Router.startConversationActivity(requireContext(), threadId, messageId);
    }

    @Override
    public void showPost(String messageId) {
        // Opened for a result so that onActivityResult can reload the list when the post screen
        // returns.
        Router.startViewPostActivityForResult(this, messageId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a MySignalsPresenter is reloaded, and resultCode and data are not checked, so any
        // return from the post screen triggers the reload.
        if (requestCode == ViewPostActivity.REQUEST_VIEW_POST_ACTIVITY && getPresenter() instanceof MySignalsPresenter) {
            // Reload the signal messages after returning from the post screen
            getPresenter().load();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
