/*
 * Handles the view-profile option in a contact's bottom sheet. It asks the VIP list presenter to
 * open the bound contact's profile, then dismisses the sheet.
 */
package app.vip.viplist;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.viplist.VipListFragment;

public final class ViewContactProfileClickListener implements View.OnClickListener {

    /**
     * Each instance is tied to one contact and the dialog that shows it, so the click needs no
     * lookup.
     */
    public final BottomSheetDialog dialog;
    public final Contact contact;
    public final VipListFragment fragment;

    public ViewContactProfileClickListener(VipListFragment fragment, Contact contact, BottomSheetDialog dialog) {
        this.dialog = dialog;
        this.contact = contact;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().goToVipListContactProfile(contact);
        // The sheet is closed only after the presenter call returns.
        dialog.dismiss();
    }
}
