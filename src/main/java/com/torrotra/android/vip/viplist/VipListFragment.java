/*
 * Shows the VIP list and turns user actions into presenter calls. onCreateView builds the header,
 * adapter and RecyclerView. Once the presenter is attached it asks for the contacts. Loaded or
 * updated lists go to the adapter, and the adapter reports size changes back here to switch the
 * header text. Tapping a contact opens a bottom sheet whose two actions, view profile and remove,
 * are handled by separate listener classes that get this fragment, the contact and the dialog.
 */
package com.torrotra.android.vip.viplist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.viplist.AddPeopleClickListener;
import app.vip.viplist.RemoveContactClickListener;
import app.vip.viplist.ViewContactProfileClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.vip.BaseVipListAdapter;
import com.torrotra.android.vip.addpeople.VipListAddPeopleActivity;

import java.util.List;

/** Fragment for vip list */
public class VipListFragment extends BaseFragment<VipListPresenter>
        implements VipListView, BaseVipListAdapter.OnDataSetChangeListener, BaseVipListAdapter.OnItemClickListener {

    /**
     * Both fields are assigned in onCreateView and are null before it runs.
     */
    public VipListAdapter contactAdapter;
    public TextView listHeader;

    @Nullable
    @Override
    public IPresenterFactory<VipListPresenter> createPresenterFactory() {
        return VipListPresenter::new;
    }

    @Override
    public void goToAddPeople() {
        // Opens the add-people screen through IntentUtils rather than calling startActivity
        // directly.
        Intent intent = new Intent(getContext(), VipListAddPeopleActivity.class);
        IntentUtils.startActivitySafely(getContext(), intent);
    }

    @Override
    public void goToVipListContactProfile(Contact contact) {
        // The profile is looked up by user id together with the contact's cross-pod flag.
        Router.startProfileActivity(getContext(), contact.getUserId(), contact.getCrossPod());
    }

    @Override
    public void onContactClick(Contact contact) {
        // View contact profile or remove contact
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(R.layout.dialog_vip_list_more_menu);

        TextView contactName = dialog.findViewById(R.id.contact_name);
        contactName.setText(contact.getPrettyName());
        View viewContactProfile = dialog.findViewById(R.id.contact_profile);
        // Each listener receives the dialog too, which lets it act on the sheet after its choice.
        viewContactProfile.setOnClickListener(new ViewContactProfileClickListener(this, contact, dialog));
        View removeContact = dialog.findViewById(R.id.contact_remove);
        removeContact.setOnClickListener(new RemoveContactClickListener(this, contact, dialog));

        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_list, container, false);
        // listHeader is assigned before the adapter exists, so it is set by the time the adapter
        // can report a size.
        listHeader = view.findViewById(R.id.vip_list_header);
        // The fragment is both the data-set and the item-click listener, which routes size changes
        // to onDataSetSizeChanged and taps to onContactClick.
        contactAdapter = new VipListAdapter(getContext(), this, this);
        view.findViewById(R.id.add_people).setOnClickListener(new AddPeopleClickListener(this));

        final RecyclerView contactList = view.findViewById(R.id.vip_list);
        contactList.setLayoutManager(new LinearLayoutManager(getContext()));
        contactList.setAdapter(contactAdapter);

        return view;
    }

    @Override
    public void onDataSetSizeChanged(int size) {
        if (size > 0) {
            listHeader.setText(R.string.str_vip_list_list_header_youll_receive_notifications_from_the_following);
        } else {
            listHeader.setText(R.string.str_vip_list_list_header_empty_there_is_no_one_on_your_vip_list);
        }
    }

    @Override
    public void onPresenterAdded() {
        super.onPresenterAdded();

        // Loading waits until the presenter exists, because getPresenter() is only set from this
        // point.
        getPresenter().loadVipListContacts();
    }

    @Override
    public void onVipListContactsLoadFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_vip_list_load_contacts_failed);
    }

    @Override
    public void onVipListContactsLoaded(List<Contact> contacts) {
        // The load and update callbacks both replace the whole adapter contents with the list they
        // receive.
        contactAdapter.updateContacts(contacts);
    }

    @Override
    public void onVipListContactsUpdateFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_vip_list_remove_contact_failed);
    }

    @Override
    public void onVipListContactsUpdated(List<Contact> contacts) {
        contactAdapter.updateContacts(contacts);
    }
}
