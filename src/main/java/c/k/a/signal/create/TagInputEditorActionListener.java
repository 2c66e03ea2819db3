/*
 * Commits the pending tag from the header's tag field when the keyboard's done key is pressed,
 * handing the holder's inputTag to the presenter.
 */
package c.k.a.signal.create;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrotra.android.signals.create.CreateSignalFragment;
import com.torrotra.android.signals.create.CreateSignalPresenter;

public final class TagInputEditorActionListener implements TextView.OnEditorActionListener {
    public final CreateSignalFragment.CreateSignalHeaderViewHolder holder;

    public TagInputEditorActionListener(CreateSignalFragment.CreateSignalHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action commits, and only while suggestions are View.GONE. Otherwise nothing is
        // committed.
        if (actionId != EditorInfo.IME_ACTION_DONE || holder.suggestionsView.getVisibility() != View.GONE) {
            return false;
        }
        ((CreateSignalPresenter) holder.fragment.getPresenter()).onTagInputted(holder.inputTag);
        // Returns false on every path, so the event is never consumed and the TextView's own
        // handling of the action still runs.
        return false;
    }
}
