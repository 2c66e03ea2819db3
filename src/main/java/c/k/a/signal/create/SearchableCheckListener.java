/*
 * Mirrors the searchable switch into the presenter, then updates its caption. The presenter is
 * read from the header holder's fragment on each change.
 */
package c.k.a.signal.create;

import android.widget.CompoundButton;

import com.torrotra.android.R;
import com.torrotra.android.signals.create.CreateSignalFragment;
import com.torrotra.android.signals.create.CreateSignalPresenter;

public final class SearchableCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateSignalFragment.CreateSignalHeaderViewHolder holder;

    public SearchableCheckListener(CreateSignalFragment.CreateSignalHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CreateSignalPresenter presenter = (CreateSignalPresenter) this.holder.fragment.getPresenter();
        presenter.setSearchable(isChecked);
        // Checked picks str_searchable and unchecked picks str_not_searchable. getContext is null
        // on a detached fragment, so this call needs the fragment attached.
        this.holder.searchableText.setText(this.holder.fragment.getContext().getText(isChecked ? R.string.str_searchable : R.string.str_not_searchable));
    }
}
