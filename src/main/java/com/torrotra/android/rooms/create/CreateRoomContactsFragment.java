/*
 * A picker screen for choosing a room's contacts. getInstance packs the pre-selected contacts, a
 * cross-pod configuration and a mode into the arguments. onViewCreated unpacks them and hands them
 * to a child ContactsSelectionFragment inside contacts_selection_frame. The host context must
 * implement ICreateRoomContactsListener; onAttach stores it in listener. The remove and done
 * buttons get handlers built with this fragment, whose public listener field gives access to the
 * host.
 */
package com.torrotra.android.rooms.create;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.rooms.create.ui.CreateRoomContactsSelectedListener;
import app.rooms.create.ui.CreateRoomDismissClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

import java.util.Arrays;
import java.util.List;

public class CreateRoomContactsFragment extends BaseFragment {

    /**
     * Set in onAttach and null before it.
     */
    public ICreateRoomContactsListener listener;


    /**
     * The system recreates fragments through this no-argument constructor, so all input travels in
     * the arguments Bundle instead.
     */
    public CreateRoomContactsFragment() {
        // Required empty public constructor
    }

    /**
     * create new instance of the room contacts fragment
     *
     * @param selectedContacts pre-selected contacts
     * @return new instance of fragment
     */
    public static CreateRoomContactsFragment getInstance(
            @NonNull List<Contact> selectedContacts,
            BlockedParticipantHandler.ConversationCrossPodConfiguration configuration,
            BlockedParticipantHandler.Mode mode) {

        CreateRoomContactsFragment fragment = new CreateRoomContactsFragment();
        Bundle args = new Bundle();

        // The array is sized exactly, so toArray fills it in place. For example, three contacts
        // give a Parcelable[3], and an empty list gives a zero-length array. Each Contact must be
        // Parcelable, or storing it throws ArrayStoreException.
        Parcelable[] contacts = new Parcelable[selectedContacts.size()];
        selectedContacts.toArray(contacts);
        args.putParcelableArray("contacts_key", contacts);
        // The configuration and mode are stored as Serializable values; a null configuration is
        // stored as null.
        args.putSerializable("pod_configuration", configuration);
        args.putSerializable("blocked_participant_mode", mode);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the interface fails here at attach time, with a message naming the
        // context, instead of failing later at a button click.
        try {
            this.listener = (ICreateRoomContactsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ICreateRoomContactsListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_contact_selction, container, false);
        root.findViewById(R.id.remove_button).setOnClickListener(new CreateRoomDismissClickListener(this));
        root.findViewById(R.id.done_btn).setOnClickListener(new CreateRoomContactsSelectedListener(this));

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These keys must match those written by getInstance, which is the only shown path that
        // sets the arguments.
        BlockedParticipantHandler.Mode mode = (BlockedParticipantHandler.Mode) getArguments().getSerializable("blocked_participant_mode");
        // get returns the same stored Serializable as getSerializable, so the cast works either
        // way.
        BlockedParticipantHandler.ConversationCrossPodConfiguration configuration = (BlockedParticipantHandler.ConversationCrossPodConfiguration) getArguments().get("pod_configuration");

        // get all contacts to pass to selection fragment
        Parcelable[] parcels = getArguments().getParcelableArray("contacts_key");
        // Converts the untyped Parcelable[] into a Contact[]; for example, two parcels become a
        // Contact[2]. An element that is not a Contact throws ArrayStoreException.
        Contact[] selectedContacts = Arrays.copyOf(parcels, parcels.length, Contact[].class);
        Fragment contactsSelectionFragment = ContactsSelectionFragment.getInstance(selectedContacts, configuration, mode);

        // show contacts selection
        FragmentManager cfm = getChildFragmentManager();
        // a child already restored under the tag keeps its state and is left in place, so no
        // second picker is stacked.
        if (cfm.findFragmentByTag("contacts_selection_fragment_tag") == null) {
            // replace clears anything else already in the frame before adding the picker.
            FragmentTransaction ft = cfm.beginTransaction();
            ft.replace(R.id.contacts_selection_frame, contactsSelectionFragment, "contacts_selection_fragment_tag");
            ft.commit();
        }
    }

    /**
     * The host activity implements this interface; it removes the picker on dismiss and passes the
     * chosen contacts to the room form.
     */
    public interface ICreateRoomContactsListener {

        /**
         * dismiss the contacts selection
         */
        void onDismiss();

        /**
         * update list of selected contacts
         *
         * @param selectedContacts list of selected contacts
         */
        void onContactsSelected(List<Contact> selectedContacts);
    }
}
