/*
 * Builds checkable contact rows for picking people, dimming and blocking the ones the
 * BlockedParticipantHandler disables. The delegate marks a row as pre-selected when its user id
 * appears in the list given to setChecked, and passes that flag to the view holder in a Bundle.
 * The holder restores the checkbox without firing callbacks, then reports later check changes to
 * the adapter's click listener if that listener also implements IOnContactSelectedListener. A tap
 * on the row toggles the checkbox, so row taps and checkbox taps reach the listener through the
 * same onCheckedChanged path.
 */
package com.torrotra.android.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.List;

public class ContactSelectionAdapterDelegate extends RecyclerViewAdapterDelegate<Contact, ContactSelectionAdapterDelegate.ContactSelectionViewHolder> {

    /**
     * Extends the adapter's click listener so that one object handed to the adapter can also
     * receive selection events. Holders recover it with an instanceof check.
     */
    public static interface IOnContactSelectedListener extends RecyclerViewBaseAdapter.OnItemClickListener {
        void onContactSelected(Contact contact);
        void onContactDeselected(Contact contact);
        void onDisabledContactSelected(Contact contact, BlockedParticipantHandler.ConversationCrossPodConfiguration crossPodConfiguration);
    }

    public static class ContactSelectionViewHolder extends ContactViewHolder implements CompoundButton.OnCheckedChangeListener {
        public CheckBox checkBox;
        public BlockedParticipantHandler participantHandler;
        public LinearLayout container;

        @Nullable
        public IOnContactSelectedListener getActionListener() {
            // Returns null when the adapter's listener does not implement
            // IOnContactSelectedListener, and then check changes go unreported.
            return mOnItemClickListener instanceof IOnContactSelectedListener ? (IOnContactSelectedListener) mOnItemClickListener : null;
        }

        public ContactSelectionViewHolder(final View view, BlockedParticipantHandler participantHandler, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            checkBox = view.findViewById(R.id.contact_select);
            this.participantHandler = participantHandler;
            container = view.findViewById(R.id.container);
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // The contact comes from the checkbox tag set in bindViewHolder. For a disabled
            // contact the checkbox is flipped back and only onDisabledContactSelected is called.
            // CompoundButton does not notify a listener again for a setChecked made while it is
            // already notifying, so the reversal does not recurse. With no
            // IOnContactSelectedListener, nothing is reverted or reported.
            final Contact contact = (Contact) view.getTag();
            boolean isAnyContactInConversation = participantHandler.shouldDisableContactForConversation(contact);

            IOnContactSelectedListener actionListener = getActionListener();

            if (actionListener != null) {
                if(isAnyContactInConversation) {
                    // un-do the clicked status
                    view.setChecked(!isChecked);
                    actionListener.onDisabledContactSelected(contact, participantHandler.getCrossPodConfiguration());
                }
                else {
                    if (isChecked) {
                        actionListener.onContactSelected(contact);
                    } else {
                        actionListener.onContactDeselected(contact);
                    }
                }
            }
        }

        @Override
        public void onClick() {
            super.onClick();
            // Toggling the checkbox fires onCheckedChanged, so a row tap follows exactly the
            // checkbox path, including the revert for disabled contacts.
            checkBox.setChecked(!checkBox.isChecked());
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull Contact contact, @Nullable Bundle bindParams) {
            super.bindViewHolder(context, contact, bindParams);

            final boolean selected = bindParams.getBoolean("EXTRA_IS_CONTACT_PRE_SELECTED", false);
            // The listener is detached while the bound state is applied, so restoring the checkbox
            // on a fresh or recycled row does not report a selection change. The tag then points
            // onCheckedChanged at this row's contact.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected);
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setTag(contact);
        }
    }

    /**
     * Only the reference is stored, and rows pick up a new list the next time they are bound. Null
     * means nothing is pre-selected.
     */
    public List<Contact> selectedContacts;

    public final BlockedParticipantHandler participantHandler;

    public ContactSelectionAdapterDelegate(BlockedParticipantHandler participantHandler) {
        super(Contact.class, ContactSelectionViewHolder.class);

        this.participantHandler = participantHandler;
    }

    public void setChecked(final List<Contact> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull Contact item, @NonNull ContactSelectionViewHolder viewHolder) {
        final Bundle bundle = new Bundle();
        boolean preSelected = false;
        // Linear scan for each bound row: if the selected list holds an entry whose user id equals
        // this item's, the row starts checked. An empty list leaves every row unchecked.
        if(selectedContacts != null) {
            for(Contact contact : selectedContacts) {
                if(item.getUserId().equals(contact.getUserId())) {
                    preSelected = true;
                    break;
                }
            }
        }
        bundle.putBoolean("EXTRA_IS_CONTACT_PRE_SELECTED", preSelected);
        viewHolder.bindViewHolder(context, item, bundle);
        // Disabled rows get the disabled content description on the container and 40% opacity;
        // other rows get the enabled description and full opacity, which also resets a recycled
        // row.
        final boolean shouldDisableContactForConversation = participantHandler.shouldDisableContactForConversation(item);

        if(shouldDisableContactForConversation){
            viewHolder.container.setContentDescription(context.getString(R.string.str_commons_token_disabled));
        }else{
            viewHolder.container.setContentDescription(context.getString(R.string.str_commons_token_enabled));
        }

        viewHolder.itemView.setAlpha(shouldDisableContactForConversation ? 0.4f : 1.0f);
    }

    @NonNull @Override public ContactSelectionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                      @Nullable ViewGroup parent,
                                                                      @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        final View view = inflater.inflate(R.layout.select_contact_row, parent, false);
        // Every holder shares the delegate's handler, so the disabled check on tap matches the one
        // used when binding.
        return new ContactSelectionViewHolder(view,participantHandler, onItemClickListener);
    }

}
