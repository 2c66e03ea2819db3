/*
 * Shows one scrolling list that mixes connection requests and mention messages, driven by
 * NotificationsPresenter through the NotificationsView callbacks. onCreateView builds the list
 * with two item delegates and an infinite-scroll listener. Reaching the end of the list asks the
 * presenter for more, and displayData swaps between the list and an empty view. Taps on rows and
 * on connection buttons are turned into the adapter item at that position and handed to the
 * presenter, which replies through the navigation and error methods here. The fragment stays
 * registered on the default EventBus from onCreate to onDestroy, so a connection request can
 * trigger a reload while it is resumed.
 */
package com.torrotra.android.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.eventbus.ConnectionRequestEvent;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.MultipleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.layout.EmptyCollectionView;
import com.torrotra.android.views.scroll.OnInfiniteScrollListener;
import com.torrotra.android.views.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class NotificationsFragment extends BaseFragment<NotificationsPresenter> implements NotificationsView,
                                                                                          ConnectionActionListener,
                                                                                          OnLoadMoreListener {

  /**
   * These three views are assigned only in onCreateView, so displayData, onLoadingFinished and
   * onReselected rely on the view having been created first.
   */
  public RecyclerView recyclerView;
  public OnInfiniteScrollListener infiniteScrollListener;
  public EmptyCollectionView emptyView;

  /**
   * The item type is a wildcard, so getItem hands back plain objects that the click handlers cast
   * or test with instanceof.
   */
  public BaseRecyclerViewListDelegatingAdapter<?> adapter;

  @Override
  @Nullable
  public IPresenterFactory<NotificationsPresenter> createPresenterFactory() {
    return new PresenterFactory();
  }

  @Override
  public void displayData(List data) {
    // Resets the scroll listener before anything else, so a further page can be requested even
    // when this result is empty.
    infiniteScrollListener.onLoadingFinished();
    // A null or empty list leaves the current items in place rather than clearing them, so the
    // empty view appears only when the adapter already holds nothing.
    if (data != null && data.size() > 0) {
      adapter.setItems(data);
    }

    // Visibility follows the adapter's count, not the incoming list, because an empty result can
    // still leave earlier items on screen.
    if (adapter.getItemCount() != 0) {
      emptyView.hide();
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setTemplate(EmptyCollectionView.Templates.EMPTY_NOTIFICATIONS, false);
      recyclerView.setVisibility(View.GONE);
    }
  }


  @Override
  public String getTitle() {
    return getString(R.string.str_main_tab_notifications);
  }

  @Override
  public void onAnotherUserMissingCrossPodIMEntitlement(Contact contact) {
    String template = getString(R.string.str_members_add_participants_failed_another_user_missing_cross_pod_im_entitlement, contact.getPrettyName());
    ToastUtils.showToast(getContext(), template, Toast.LENGTH_LONG);
  }

  @Override
  public void onConnectionAccepted(View view, int position) {
    // Assumes the row at this position holds a RequestedConnection, and a null item is ignored;
    // the decision itself is made by the presenter.
    RequestedConnection item = (RequestedConnection) adapter.getItem(position);
    if (item != null) {
      getPresenter().onConnectionAccepted(item);
    }
  }

  @Override
  public void onConnectionIgnored(View view, int position) {
    RequestedConnection item = (RequestedConnection) adapter.getItem(position);
    if (item != null) {
      getPresenter().onConnectionIgnored(item);
    }
  }

  /**
   * Delivered on the main thread with priority 1, so it runs ahead of lower-priority main-thread
   * subscribers of the same event, and those see the cleared flag.
   */
  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void onConnectionRequestEvent(ConnectionRequestEvent connectionRequestEvent) {
    // Reloads only while this screen is resumed; otherwise the event is left unchanged for other
    // subscribers.
    if (isResumed()) {
      getPresenter().load();
      // The notifications screen is already showing, so no notification
      // should be displayed for this event.
      connectionRequestEvent.shouldDisplayNotification = false;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the subscription lasts for the fragment's
    // whole lifetime, including while its view is torn down.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    final View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
    recyclerView = rootView.findViewById(R.id.notification_list);
    emptyView = rootView.findViewById(R.id.empty_disclaimer);
    // Sets the empty template before any data arrives; displayData sets it again with the flag
    // false once a load comes back empty.
    emptyView.setTemplate(EmptyCollectionView.Templates.EMPTY_NOTIFICATIONS, true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // One delegate renders connection requests and the other renders mentions; together they cover
    // both kinds of object that the presenter puts in the list.
    List delegates = new ArrayList<>();
    delegates.add(new ConnectionsAdapterDelegate());
    delegates.add(new MentionsAdapterDelegate());

    adapter = new MultipleRecyclerViewListDelegatingAdapter<>(getContext(), delegates);
    // This fragment receives the adapter's item clicks in onItemClick.
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    // The scroll listener calls onLoadMore near the end of the list, and it must be reset through
    // onLoadingFinished before it will fire again.
    infiniteScrollListener = new OnInfiniteScrollListener(layoutManager, this);
    recyclerView.addOnScrollListener(infiniteScrollListener);
    return rootView;
  }

  @Override
  public void onCurrentUserMissingCrossPodIMEntitlement(Contact contact) {
    String template = getString(R.string.str_members_add_participants_failed_current_user_missing_cross_pod_im_entitlement, contact.getPrettyName());
    ToastUtils.showToast(getContext(), template, Toast.LENGTH_LONG);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onItemClick(View view, int position) {
    // Picks the action by the item's runtime type: a mention opens its message, a connection
    // request goes to the presenter's connection handling, and any other type is ignored.
    Object data = adapter.getItem(position);
    if (data == null) {
      return;
    }

    if (data instanceof MessageDetail) {
      getPresenter().viewMessage(((MessageDetail) data).getMessage());
    } else if (data instanceof RequestedConnection) {
      getPresenter().onConnectionClicked((RequestedConnection) data);
    }
  }

  @Override
  public void onLoadMore(int page) {
    // The page number is not used; the channel messages manager tracks paging itself.
    getPresenter().loadMore(false);
  }

  @Override
  public void onLoadingFinished(boolean animated) {
    super.onLoadingFinished(animated);
    // Also resets the infinite-scroll listener, so a failed or finished load does not block later
    // page requests.
    infiniteScrollListener.onLoadingFinished();
  }

  @Override
  public void onReselected() {
    super.onReselected();
    // Reselecting the tab scrolls back to the newest item at the top.
    recyclerView.smoothScrollToPosition(0);
  }

  @Override
  public void showConnectionUpdateError() {
    ToastUtils.showToast(getContext(), R.string.str_notification_connection_update_error, Toast.LENGTH_LONG);
  }

  @Override
  public void showConversation(String threadId, @Nullable String messageId) {
    Router.startConversationActivity(getContext(), threadId, messageId);
  }

  @Override
  public void showJoinRoomConfirmation(DialogUtil.Listener listener) {
    DialogUtil.showJoinRoomConfirmationDialog(getContext(), listener);
  }

  @Override
  public void showOpeningConversationError() {
    ToastUtils.showToastNoNetwork(getContext(), R.string.str_conversation_loading_error);
  }

  @Override
  public void showPost(String postId) {
    Router.startViewPostActivity(getContext(), postId);
  }

  @Override
  public void showProfile(String userId) {
    Router.startProfileActivity(getContext(), userId, false);
  }

  /**
   * Passed to the base fragment through createPresenterFactory; each call to createPresenter
   * builds a fresh presenter.
   */
  public static class PresenterFactory implements IPresenterFactory<NotificationsPresenter> {

    public PresenterFactory() {
    }

    @Override
    public NotificationsPresenter createPresenter() {
      return new NotificationsPresenter();
    }
  }

  /**
   * Required by NotificationsView but left empty, because the list is filled through displayData
   * instead.
   */
  @Override
  public void onChannelMessagesLoaded(List<Message> messages, boolean scrollToBottom) {
  }

  @Override
  public void onChannelMessagesLoadFailed() {
  }
}
