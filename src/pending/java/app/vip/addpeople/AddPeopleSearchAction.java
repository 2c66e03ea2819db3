package app.vip.addpeople;

import android.text.Editable;

import com.torrotra.android.vip.addpeople.VipListAddPeopleFragment;

import m.c0.b_2;

public final class AddPeopleSearchAction implements b_2<Editable> {

    public final VipListAddPeopleFragment fragment;

    public AddPeopleSearchAction(VipListAddPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Editable editable) {
        // The Editable is ignored, and the query is the completion text read from the view.
        fragment.getPresenter().search(fragment.mToughTextView.currentCompletionText());
    }
}
