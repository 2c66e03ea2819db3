/*
 * Delivers a captured batch of channel messages to the presenter's view once a Boolean signal
 * arrives. When requested, it then marks loading as finished. A false signal does nothing at all.
 */
package app.posts;

import com.torrotra.android.posts.BasePostMessagesPresenter;
import com.torrotra.android.posts.BasePostMessagesView;

import java.util.List;

import rx.functions.Action1;

public final class ChannelMessagesLoadedAction implements Action1 {

    public final BasePostMessagesPresenter presenter;
    public final List messages;
    public final boolean isFirstPage;
    public final boolean finishLoading;

    public ChannelMessagesLoadedAction(BasePostMessagesPresenter presenter,
                                       List messages, boolean isFirstPage,
                                       boolean finishLoading) {
        this.presenter = presenter;
        this.messages = messages;
        this.isFirstPage = isFirstPage;
        this.finishLoading = finishLoading;
    }

    @Override
    public void call(Object value) {
        Boolean loaded = (Boolean) value;
        // The view is fetched and cast to BasePostMessagesView at each use, so the presenter's
        // view must be of that type.
        if (loaded) {
            ((BasePostMessagesView) presenter.getView()).onChannelMessagesLoaded(messages, isFirstPage);
            // Loading is reported finished only when the caller asked for it, and only after the
            // messages have reached the view. The order is messages first, then the finish signal.
            if (finishLoading) {
                ((BasePostMessagesView) presenter.getView()).onLoadingFinished(true);
            }
        }
    }
}
