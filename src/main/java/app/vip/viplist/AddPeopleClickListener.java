/*
 * On a click, asks the VIP list fragment's presenter to go to add-people. The clicked view itself
 * is not used.
 */
package app.vip.viplist;

import android.view.View;

import com.torrotra.android.vip.viplist.VipListFragment;

public final class AddPeopleClickListener implements View.OnClickListener {

    public final VipListFragment fragment;

    public AddPeopleClickListener(VipListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().goToAddPeople();
    }
}
