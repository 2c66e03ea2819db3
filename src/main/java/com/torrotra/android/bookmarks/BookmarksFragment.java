/*
 * Shows bookmarked messages in a RecyclerView backed by a delegating adapter, with an empty-state
 * view and infinite scroll. User actions go to BookmarksPresenter: a tap opens the message, a long
 * press opens a one-item dialog whose choice unbookmarks it, and scrolling near the end calls
 * loadMore. The presenter answers through the IBookmarksView callbacks, which replace the
 * adapter's items and switch between the list and the empty view. Those callbacks use fields that
 * are assigned in onCreateView.
 */
package com.torrotra.android.bookmarks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.notifications.MentionsAdapterDelegate;
import com.torrotra.android.signals.SuppressedMessageAdapterDelegate;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.MultipleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.VerticalSpaceItemDecoration;
import com.torrotra.android.views.layout.EmptyCollectionView;
import com.torrotra.android.views.scroll.OnInfiniteScrollListener;
import com.torrotra.android.views.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BookmarksFragment extends BaseFragment<BookmarksPresenter>
    implements IBookmarksView,
    OnMessageClickListener,
    AlertDialogFragment.OnClickListener,
    OnLoadMoreListener {

  public RecyclerView recyclerView;

  public EmptyCollectionView emptyCollectionView;

  /**
   * Holds the MessageDetail rows on screen; every position from a click or from the dialog payload
   * indexes into it.
   */
  public BaseRecyclerViewListDelegatingAdapter<MessageDetail> adapter;

  public OnInfiniteScrollListener infiniteScrollListener;

  @NonNull
  public static BookmarksFragment newInstance() {
    return new BookmarksFragment();
  }

  @Nullable
  @Override
  public IPresenterFactory<BookmarksPresenter> createPresenterFactory() {
    return BookmarksPresenter::newInstance;
  }

  @Nullable
  public final Message getMessageAt(int position) {
    MessageDetail message = adapter.getItem(position);
    return message == null ? null : message.getMessage();
  }

  @Override
  public String getTitle() {
    return getString(R.string.str_main_tab_bookmarks);
  }

  @Override
  public void onClick(DialogInterface dialog, String tag, int button,
      @Nullable ParcelUtils.Persistent[] payload) {
    // The payload carries the long-pressed position; without it there is no message to act on.
    if (payload == null || payload.length == 0) {
      return;
    }

    // Only the bookmarks action dialog is handled, and the button is not checked, since its single
    // item is unbookmark. The position was boxed as an Integer in onMessageLongClick.
    if ("DIALOG_BOOKMARKS_ACTIONS".equals(tag)) {
      Message message = getMessageAt((Integer) payload[0].getValue());
      if (message == null) {
        return;
      }

      getPresenter().unbookmarkMessage(message);
    }
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);

    emptyCollectionView = view.findViewById(R.id.empty_disclaimer);
    // Starts with the bookmarks template and a true flag; onFetchBookmarksCompleted later
    // reapplies the template with its isBlocked value.
    emptyCollectionView.setTemplate(EmptyCollectionView.Templates.EMPTY_BOOKMARKS, true);

    // A raw List lets delegates of different classes share one list, hence the unchecked
    // suppression on this method.
    List adapterDelegates = new ArrayList<>();
    adapterDelegates.add(new SuppressedMessageAdapterDelegate());
    adapterDelegates.add(new MentionsAdapterDelegate());

    adapter = new MultipleRecyclerViewListDelegatingAdapter<>(requireContext(), adapterDelegates);
    // Row clicks are delivered back to this fragment.
    adapter.setOnItemClickListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    recyclerView = view.findViewById(R.id.bookmarks_list);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(
        new VerticalSpaceItemDecoration(
            getResources().getDimensionPixelOffset(R.dimen.recycler_view_item_vertical_margin)));
    recyclerView.setAdapter(adapter);

    // Calls onLoadMore on this fragment; each fetch callback below calls onLoadingFinished on it,
    // on success and on failure alike.
    infiniteScrollListener = new OnInfiniteScrollListener(layoutManager, this);
    recyclerView.addOnScrollListener(infiniteScrollListener);

    return view;
  }

  @Override
  public void onFetchBookmarksCompleted(@NonNull List<MessageDetail> messages, boolean isBlocked) {
    infiniteScrollListener.onLoadingFinished();

    adapter.setItems(messages);
    // Emptiness is judged from the adapter count after setItems, not from the argument. With zero
    // items the template is reapplied using isBlocked and the list is hidden.
    boolean hasItems = adapter.getItemCount() != 0;
    if (hasItems) {
      emptyCollectionView.hide();
    } else {
      emptyCollectionView.setTemplate(EmptyCollectionView.Templates.EMPTY_BOOKMARKS, isBlocked);
    }

    ViewUtils.setVisibility(recyclerView, hasItems);
  }

  @Override
  public void onFetchBookmarksFailed() {
    infiniteScrollListener.onLoadingFinished();

    // Only the empty view's text changes, so bookmarks already shown stay on screen.
    emptyCollectionView.setText(R.string.str_main_tab_failed_to_load);
  }

  @Override
  public void onItemClick(View widget, int position) {
    Message message = getMessageAt(position);
    if (message == null) {
      return;
    }

    getPresenter().viewMessage(message);
  }

  @Override
  public void onLoadMore(int index) {
    // The index from the scroll listener is ignored; the presenter pages from the oldest bookmark
    // it already holds.
    getPresenter().loadMore();
  }

  @Override
  public boolean onMessageLongClick(int position) {
    // A long press on a position without a message is reported as not handled.
    if (getMessageAt(position) == null) {
      return false;
    }

    // The position becomes the dialog payload, and onClick reads it back under this same tag.
    DialogUtil.showAlertDialogWithItems(
        this,
        "DIALOG_BOOKMARKS_ACTIONS",
        new CharSequence[]{getString(R.string.str_menu_unbookmark)},
        new ParcelUtils.Persistent(Integer.valueOf(position)));

    return true;
  }

  @Override
  public void onReselected() {
    super.onReselected();

    // Scrolls to the top, where the order comparator places the newest bookmark.
    recyclerView.smoothScrollToPosition(0);
  }

  @Override
  public void showConversation(@NonNull String threadId, @NonNull String messageId) {
    // Both navigation callbacks start a new activity through Router with the fragment's context.
    Router.startConversationActivity(requireContext(), threadId, messageId);
  }

  @Override
  public void showPost(@NonNull String postId) {
    Router.startViewPostActivity(requireContext(), postId);
  }
}
