/*
 * Applies a loaded list of message details to the signal messages fragment. It ends the
 * infinite-scroll loading state, replaces the adapter items and then switches between the list and
 * the empty view.
 */
package app.signals.actions;

import android.view.View;

import com.torrotra.android.signals.SignalMessagesFragment;
import com.torrotra.android.views.layout.EmptyCollectionView;

import java.util.List;

import rx.functions.Action1;

public final class SignalMessagesLoadHandler implements Action1 {
    public final SignalMessagesFragment fragment;
    public final boolean emptyTemplateFlag;

    public SignalMessagesLoadHandler(SignalMessagesFragment fragment, boolean emptyTemplateFlag) {
        this.fragment = fragment;
        this.emptyTemplateFlag = emptyTemplateFlag;
    }

    @Override
    public final void call(Object messageDetailsIn) {
        List messageDetails = (List) messageDetailsIn;
        // Loading is marked finished before the items change, so this happens even when the list
        // is empty.
        fragment.infiniteScrollListener.onLoadingFinished();
        fragment.listAdapter.setItems(messageDetails);
        // Checks the adapter's count after setItems rather than the list size.
        if (fragment.listAdapter.getItemCount() != 0) {
            fragment.emptyCollectionView.hide();
            fragment.signalList.setVisibility(View.VISIBLE);
            return;
        }
        // When there are no items, the EMPTY_SIGNALS template is shown with the flag given at
        // construction, and the list is taken out of layout with GONE.
        fragment.emptyCollectionView.setTemplate(EmptyCollectionView.Templates.EMPTY_SIGNALS, emptyTemplateFlag);
        fragment.signalList.setVisibility(View.GONE);
    }
}
