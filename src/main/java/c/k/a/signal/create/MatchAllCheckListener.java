/*
 * Keeps the match-all switch, the presenter and the label beside it in step. Each toggle updates
 * the presenter's setting, then rewrites the label text.
 */
package c.k.a.signal.create;

import android.widget.CompoundButton;

import com.torrotra.android.R;
import com.torrotra.android.signals.create.CreateSignalFragment;
import com.torrotra.android.signals.create.CreateSignalPresenter;

public final class MatchAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateSignalFragment.CreateSignalHeaderViewHolder holder;

    public MatchAllCheckListener(CreateSignalFragment.CreateSignalHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CreateSignalPresenter presenter = (CreateSignalPresenter) this.holder.fragment.getPresenter();
        presenter.setMatchAll(isChecked);
        // Checked shows str_match_all_tags and unchecked shows str_match_any_tag. The text comes
        // from the fragment's context, which is null on a detached fragment, so the fragment must
        // be attached.
        this.holder.matchAllText.setText(this.holder.fragment.getContext().getText(isChecked ? R.string.str_match_all_tags : R.string.str_match_any_tag));
    }
}
