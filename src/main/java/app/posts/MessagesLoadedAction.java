/*
 * Applies a loaded message list to the posts fragment. It ends the infinite-scroll loading state,
 * replaces the adapter items, then shows either the empty template or the list.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.posts.BasePostMessagesFragment;

import java.util.List;

import rx.functions.Action1;

public final class MessagesLoadedAction implements Action1 {
    public final BasePostMessagesFragment fragment;
    public final boolean showEmptyTemplate;

    public MessagesLoadedAction(BasePostMessagesFragment fragment, boolean showEmptyTemplate) {
        this.fragment = fragment;
        this.showEmptyTemplate = showEmptyTemplate;
    }

    @Override
    public void call(Object value) {
        List messages = (List) value;
        fragment.infiniteScrollListener.onLoadingFinished();
        fragment.adapter.setItems(messages);
        // The choice uses the adapter's count after setItems, not the list it was given. Zero
        // items shows the empty template, with showEmptyTemplate passed along, and hides the list;
        // otherwise it does the reverse.
        if (fragment.adapter.getItemCount() == 0) {
            fragment.emptyCollectionView.setTemplate(
                    fragment.getEmptyCollectionTemplate(), showEmptyTemplate);
            fragment.recyclerView.setVisibility(View.GONE);
        } else {
            fragment.emptyCollectionView.hide();
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
