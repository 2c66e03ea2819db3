/*
 * Hosts the room-creation screen. On a fresh start it adds the room form fragment under
 * "room_create_tag". When the form asks for contacts, a picker fragment slides in over the form
 * under "room_contacts_tag" and the toolbar is hidden. A selection is handed back to the form by
 * tag, then the picker is removed and the toolbar restored. A created room opens its conversation
 * and closes this screen, so both tags must stay the same in every method that uses them.
 */
package com.torrotra.android.rooms.create;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.Router;

import java.util.List;

public class CreateRoomActivity extends BaseActivity implements CreateRoomFragment.ICreateRoomFragmentListener,
        CreateRoomContactsFragment.ICreateRoomContactsListener {

    /**
     * Intent extra key; all launching extras, this one included, are copied into the form
     * fragment's arguments.
     */
    public static final String EXTRA_CONTACTS = "com.torrotra.android.extra.EXTRA_CONTACTS";

    @Override
    public void showContactsList(List<Contact> selectedContacts, BlockedParticipantHandler.ConversationCrossPodConfiguration configuration) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Set before the add, so the enter animation slides the picker up; the removal in
        // onDismiss runs in its own transaction without these animations.
        transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        // add rather than replace keeps the form fragment alive beneath the picker, so its state
        // survives and onContactsSelected can still find it by tag.
        transaction.add(R.id.create_room_fragment,
                CreateRoomContactsFragment.getInstance(
                        selectedContacts,
                        configuration,
                        BlockedParticipantHandler.Mode.ROOM),
                "room_contacts_tag"
        );
        transaction.commit();
        hideToolbar();
    }

    @Override
    public void onContactsSelected(List<Contact> selectedContacts) {
        // Finds the form fragment added in onInitializedCreate.
        CreateRoomFragment fragment = (CreateRoomFragment) getSupportFragmentManager().findFragmentByTag("room_create_tag");
        fragment.setSelectedContacts(selectedContacts);
        // Contacts are handed over before the picker is removed.
        onDismiss();
    }

    @Override
    public void onDismiss() {
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction transaction = fmanager.beginTransaction();
        transaction.remove(fmanager.findFragmentByTag("room_contacts_tag"));
        transaction.commit();
        showToolbar();
    }


    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.activity_create_room);
        setupToolbarWithBack(getString(R.string.str_room_create_title));

        // After recreation the fragment manager restores the form under its tag, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new CreateRoomFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Copying into a new Bundle gives the fragment arguments separate from the
                // intent's own extras object.
                Bundle extras = new Bundle();
                extras.putAll(getIntent().getExtras());
                fragment.setArguments(extras);
            }
            FragmentManager fmanager = getSupportFragmentManager();
            FragmentTransaction transaction = fmanager.beginTransaction();
            transaction.add(R.id.create_room_fragment, fragment, "room_create_tag");
            transaction.commit();
        }
    }


    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }


    @Override
    public void onCreatedRoom(StreamData streamData) {

        // Opens the new room by its stream's thread id; finish then drops this screen from the
        // back stack.
        Router.startConversationActivity(
                this,
                streamData.stream.threadId,
                null);
        this.finish();
    }

}
