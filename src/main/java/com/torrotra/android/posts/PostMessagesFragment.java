/*
 * Lists the posts of one channel. newInstance stores the channel id as fragment arguments. The
 * presenter factory builds a PostMessagesPresenter for that id. Rows are drawn by either a
 * suppressed-message delegate or a user-post delegate, and an empty list shows the EMPTY_POSTS
 * template.
 */
package com.torrotra.android.posts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.signals.SuppressedMessageAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.layout.EmptyCollectionView;

import java.util.List;

public class PostMessagesFragment extends BasePostMessagesFragment<PostMessagesPresenter> {

    public static BaseFragment newInstance(String channelId) {
        PostMessagesFragment messagesFragment = new PostMessagesFragment();
        setArguments(messagesFragment, channelId);
        return messagesFragment;
    }

    @NonNull
    @Override
    public List<RecyclerViewAdapterDelegate<? extends MessageDetail, ? extends RecyclerViewBaseAdapter.ViewHolder<? extends MessageDetail>>> configureAdapterDelegates() {
        // Every row in this list is drawn by one of these two delegates, suppressed messages or
        // user posts.
        return Lists.newArrayList(
                new SuppressedMessageAdapterDelegate(),
                new UserPostsAdapterDelegate()
        );
    }

    @Nullable
    @Override
    public IPresenterFactory<PostMessagesPresenter> createPresenterFactory() {
        // The factory holds only the channel id, so the presenter can be built from it without the
        // fragment.
        return new PresenterFactory(channelId);
    }

    @NonNull
    @Override
    public EmptyCollectionView.Templates getEmptyCollectionTemplate() {
        return EmptyCollectionView.Templates.EMPTY_POSTS;
    }

    /**
     * Static and holding just the channel id, so it keeps no reference to the fragment.
     */
    public static class PresenterFactory implements IPresenterFactory<PostMessagesPresenter> {
        @NonNull
        public final String channelId;

        public PresenterFactory(@NonNull String channelId) {
            this.channelId = channelId;
        }

        @Override
        public PostMessagesPresenter createPresenter() {
            return new PostMessagesPresenter(channelId);
        }
    }

}
