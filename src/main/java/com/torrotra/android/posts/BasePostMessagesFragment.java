/*
 * Abstract fragment showing a channel's posts in a RecyclerView that loads further pages as it
 * scrolls, and acts as the view for a BasePostMessagesPresenter. Subclasses supply the adapter
 * delegates and the empty-list template. The channel id arrives through arguments set by
 * setArguments and is read in onCreate. Scroll events call the presenter's loadMore. Loaded pages
 * come back through onChannelMessagesLoaded and failures through onChannelMessagesLoadFailed.
 * Likes and shares go to the presenter, and their acknowledgements come back to update single
 * adapter items.
 */
package com.torrotra.android.posts;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.posts.MessagesLoadedAction;
import app.posts.SharePostDialogListener;
import app.posts.ToMessageDetailsFunc;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.OnPostMessageClickListener;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.Router;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.MultipleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.adapters.VerticalSpaceItemDecoration;
import com.torrotra.android.views.layout.EmptyCollectionView;
import com.torrotra.android.views.scroll.OnInfiniteScrollListener;
import com.torrotra.android.views.scroll.OnLoadMoreListener;

import java.util.List;

/**
 * Base class that displays Posts.
 */
public abstract class BasePostMessagesFragment<P extends BasePostMessagesPresenter> extends
    BaseReactiveFragment<P> implements BasePostMessagesView, OnPostMessageClickListener,
    OnLoadMoreListener {

  public static final int defaultIndex = 0;
  private static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
  public EmptyCollectionView emptyCollectionView;
  public BaseRecyclerViewListDelegatingAdapter<MessageDetail> adapter;
  public String channelId;
  public RecyclerView recyclerView;
  public OnInfiniteScrollListener infiniteScrollListener;

  /**
   * Must be called on a new instance before it is added, because onCreate reads the channel id
   * from these arguments under EXTRA_CHANNEL_ID; it also turns on the options menu for the
   * fragment.
   */
  public static void setArguments(BaseFragment messagesFragment,
      String channelId) {
    Bundle args = new Bundle();
    args.putString(EXTRA_CHANNEL_ID, channelId);
    messagesFragment.setArguments(args);
    messagesFragment.setHasOptionsMenu(true);
  }

  /**
   * @return Template to display what should be displayed in the empty list view.
   */
  @NonNull
  public abstract EmptyCollectionView.Templates getEmptyCollectionTemplate();

  /**
   * @return Delegates that are used to display each message.
   */
  @NonNull
  public abstract List<RecyclerViewAdapterDelegate<? extends MessageDetail,
      ? extends RecyclerViewBaseAdapter.ViewHolder<? extends MessageDetail>>> configureAdapterDelegates();

  /**
   * @return Item decoration to be applied to the recycler view.
   */
  @NonNull
  public RecyclerView.ItemDecoration getItemDecoration() {
    // Adds the shared vertical item margin between rows; subclasses may override it to use another
    // decoration.
    return new VerticalSpaceItemDecoration(
        getResources().getDimensionPixelOffset(R.dimen.recycler_view_item_vertical_margin));
  }

  @Override
  public void likePostAcked(@NonNull MessageDetail messageDetail) {
    adapter.updateItem(messageDetail);
  }

  @Override
  public void onChannelMessagesLoadFailed() {
    // Ends the scroll listener's load in progress and shows the load-failed text in the empty
    // view.
    infiniteScrollListener.onLoadingFinished();
    emptyCollectionView.setText(R.string.str_main_tab_failed_to_load);
  }

  @Override
  public void onChannelMessagesLoaded(@NonNull List<Message> messages, boolean isFirstPage) {
    // Fetches the streams for the raw messages and combines them into MessageDetail items.
    // MessagesLoadedAction then receives the page along with isFirstPage. The subscription is
    // registered with the base class.
    addSubscription(DataServer.instance().getStreamsForMessagesAsync(messages)
        .map(new ToMessageDetailsFunc(messages))
        .subscribe(new MessagesLoadedAction(this, isFirstPage)));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Reads channelId before calling the superclass onCreate, so the field is already set when
    // that code runs; it stays null if no arguments were set.
    Bundle bundle = getArguments();
    if (bundle != null) {
      channelId = bundle.getString(EXTRA_CHANNEL_ID);
    }
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View root = inflater.inflate(R.layout.fragment_signals, container, false);
    recyclerView = root.findViewById(R.id.signal_list);
    emptyCollectionView = root.findViewById(R.id.empty_disclaimer);
    // Uses the template supplied by the subclass for what the empty list shows.
    emptyCollectionView.setTemplate(getEmptyCollectionTemplate(), true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    // A decoration is added only if it is non-null; note that getItemDecoration is called again to
    // obtain the instance that is added.
    if (getItemDecoration() != null) {
      recyclerView.addItemDecoration(getItemDecoration());
    }
    recyclerView.setLayoutManager(linearLayoutManager);
    List<
        RecyclerViewAdapterDelegate<? extends MessageDetail, ? extends RecyclerViewBaseAdapter.ViewHolder<
            ? extends MessageDetail>>> delegates = configureAdapterDelegates();
    // The adapter dispatches rows to the delegates from configureAdapterDelegates, and this
    // fragment receives item clicks through onItemClick.
    adapter = new MultipleRecyclerViewListDelegatingAdapter<>(requireContext(), delegates);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);

    // Shares the layout manager with the RecyclerView so it can track scroll position; it calls
    // back onLoadMore on this fragment.
    infiniteScrollListener = new OnInfiniteScrollListener(linearLayoutManager, this);
    recyclerView.addOnScrollListener(infiniteScrollListener);
    return root;
  }

  @Override
  public void onItemClick(View view, int position) {
    MessageDetail messageDetail = adapter.getItem(position);
    // A position that maps to no item is ignored instead of opening a post.
    if (messageDetail == null) {
      return;
    }

    showPost(messageDetail.getMessage().messageId);
  }

  @Override
  public void onLikeClickListener(@NonNull MessageDetail messageDetail) {
    getPresenter().likePost(messageDetail);
  }

  @Override
  public void onLoadMore(int totalItemsCount) {
    // The item count passed in is not used; the presenter's loadMore with forceUpdate false
    // fetches the next page.
    getPresenter().loadMore(false);
  }

  @Override
  public void onLoadingFinished(boolean success) {
    super.onLoadingFinished(success);
    // Tells the scroll listener the current load has ended, on success or failure.
    infiniteScrollListener.onLoadingFinished();
  }

  @Override
  public void onReselected() {
    super.onReselected();
    // Reselecting the tab scrolls the list back to the top.
    recyclerView.smoothScrollToPosition(0);
  }

  @Override
  public void onShareClickListener(@NonNull MessageDetail messageDetail) {
    getPresenter().sharePost(messageDetail, false);
  }

  @Override
  public void sharePostAcked(@NonNull MessageDetail messageDetail) {
    adapter.updateItem(messageDetail);
  }

  @Override
  public void sharePostAskForConfirmation(Message message, DialogUtil.Listener listener) {
    // The message argument is not used; only the listener is passed to the confirmation dialog.
    DialogUtil.showSharePostConfirmationDialog(requireContext(), listener);
  }

  @Override
  public void sharePostFailedEmojiBanCheck() {
    DialogUtil.showEmojiBanViolationDialog(requireContext());
  }

  @Override
  public void sharePostFailedEntitlementCheck(Message message) {
    DialogUtil.showSharePostFailedEntitlementCheckDialog(requireContext());
  }

  @Override
  public void sharePostFailedProfanityCheck(Spanned preview) {
    DialogUtil.showSharePostFailedProfanityCheckDialog(requireContext(), preview);
  }

  @Override
  public void showCannotReadPosts() {
    // Shows the not-allowed text and hides the list, leaving only the empty view visible.
    emptyCollectionView.setText(R.string.str_act_not_allowed_view_posts);
    emptyCollectionView.show();
    recyclerView.setVisibility(View.GONE);
  }

  @Override
  public void showEFViolation(@NonNull MessageDetail message, @Nullable String efResponse) {
    SharePostEFInteractionHandler interactionHandler = new SharePostEFInteractionHandler();
    // Parses the raw response string, which may be null, into an EFResponse and derives the dialog
    // actions from it. The same items array goes to both the dialog and SharePostDialogListener,
    // so the listener can map the user's choice back to an action for this message.
    EFResponse response = BaseEFInteractionHandler.createEFResponse(efResponse);
    BaseEFInteractionHandler.EFActionItem[] items = interactionHandler.getEFActionItems(response);
    interactionHandler.showEFDialog(this, response, items,
        new SharePostDialogListener(this, items, message));
  }

  @Override
  public void showPost(@NonNull String messageId) {
    // Opens the post screen for a result, with this fragment as the caller.
    Router.startViewPostActivityForResult(this, messageId);
  }
}
