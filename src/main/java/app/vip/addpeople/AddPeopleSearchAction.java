/*
 * Runs a search on each edit of the add-people field.
 */
package app.vip.addpeople;

import android.text.Editable;

import com.torrotra.android.vip.addpeople.VipListAddPeopleFragment;

import rx.functions.Action1;

public final class AddPeopleSearchAction implements Action1<Editable> {

    public final VipListAddPeopleFragment fragment;

    public AddPeopleSearchAction(VipListAddPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Editable editable) {
        // The Editable argument is ignored; the query is the text view's current completion text,
        // not the whole field content.
        fragment.getPresenter().search(fragment.mToughTextView.currentCompletionText());
    }
}
