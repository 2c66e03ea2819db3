/*
 * Runs the create-room screen: a room-name field, a contact token field and a room-settings link,
 * all wired to a CreateRoomPresenter, which calls back through ICreateRoomView to show progress
 * dialogs, toasts, errors and confirmation text. onAttach takes the host activity as listener,
 * onCreate makes the EF handler, and onCreateView builds the header holder and attaches every view
 * listener. onPresenterDestroyed removes those listeners, and onDestroyView drops the holder, so
 * callbacks that can run without a view check it for null. Settings come back from
 * CreateRoomSettingsActivity through onActivityResult, are kept in roomSettingsIntent, and are
 * passed to the presenter and to the next settings launch.
 */
package com.torrotra.android.rooms.create;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.rooms.create.ui.ChangeRoomSettingClickListener;
import app.rooms.create.ui.CreateRoomConfirmDialogListener;
import app.rooms.create.ui.CreateRoomEFActionListener;
import app.rooms.create.ui.HeaderFocusChangeListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.ClearSpanTextWatcher;
import com.torrotra.android.base.EFSpan;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.profanity.ProfanitySpan;
import com.torrotra.android.utils.AndroidUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.layout.ProfanityViolationView;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and also receives button clicks from the tagged alert dialogs it
 * shows.
 */
public class CreateRoomFragment extends BaseFragment<CreateRoomPresenter> implements ICreateRoomView, AlertDialogFragment.OnClickListener {

    /**
     * Looked up from the inflated layout; the profanity span watcher is given the same view, and
     * showRoomNameProfanityViolation shows it at the offending offset.
     */
    public ProfanityViolationView profanityView;
    public ViewGroup rootView;

    /**
     * Set in onCreateView and cleared in onDestroyView; applyUIState and onPresenterDestroyed
     * check it for null, while other callbacks use it directly.
     */
    public CreateRoomHeaderViewHolder headerViewHolder;

    /**
     * Stays null until onCreateOptionsMenu runs, so setCreateEnabled does nothing before the menu
     * exists.
     */
    @Nullable
    public Menu optionsMenu;
    /**
     * Host activity, set in onAttach and cleared in onDetach; onCreatedRoom goes through it.
     */
    public ICreateRoomFragmentListener listener;
    public CreateRoomEFInteractionHandler efInteractionHandler;
    /**
     * Holds the last settings result that carried data; it stays null until the first such result
     * arrives.
     */
    public Intent roomSettingsIntent;

    /**
     * Passes the optional contact list from the arguments to the factory; when there are no
     * arguments or no list under that key, the presenter starts with null contacts.
     */
    @Nullable
    @Override
    public IPresenterFactory<CreateRoomPresenter> createPresenterFactory() {
        // Check if we have contacts passed to the fragment
        Bundle arguments = getArguments();
        ArrayList<Contact> contacts = null;

        if (arguments != null) {
            contacts = arguments.getParcelableArrayList("com.torrotra.android.extra.EXTRA_CONTACTS");
        }

        return new PresenterFactory(contacts);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu, and the create item
        // would never show.
        setHasOptionsMenu(true);
        // Made once per fragment instance, so it outlives view re-creation, unlike
        // headerViewHolder.
        efInteractionHandler = new CreateRoomEFInteractionHandler();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.header_create_room, container, false);
        this.rootView = rootView;
        profanityView = rootView.findViewById(R.id.profanity_view);

        headerViewHolder = new CreateRoomHeaderViewHolder(rootView);
        // Both span watchers are built here rather than in the holder; the EF one gets no view,
        // and the profanity one gets the profanity view so it can act on it.
        headerViewHolder.mRoomNameEFTextWatcher = new ClearSpanTextWatcher<>(EFSpan.class, null);
        headerViewHolder.mRoomNameProfanityTextWatcher = new ClearSpanTextWatcher<>(ProfanitySpan.class, (ProfanityViolationView) rootView.findViewById(R.id.profanity_view));
        headerViewHolder.roomNameEditText.setOnFocusChangeListener(headerViewHolder::onRoomNameFocusChanged);
        // Watchers are added in a fixed order (plain text, then profanity, then EF), and
        // onPresenterDestroyed removes this same set.
        headerViewHolder.roomNameEditText.addTextChangedListener(headerViewHolder.mRoomNameTextWatcher);
        headerViewHolder.roomNameEditText.addTextChangedListener(headerViewHolder.mRoomNameProfanityTextWatcher);
        headerViewHolder.roomNameEditText.addTextChangedListener(headerViewHolder.mRoomNameEFTextWatcher);
        headerViewHolder.roomNameEditText.setOnEditorActionListener(headerViewHolder::onRoomNameEditorAction);
        headerViewHolder.mChangeRoomSettings.setOnClickListener(new ChangeRoomSettingClickListener(headerViewHolder));
        headerViewHolder.tokenField.setTokenListener(headerViewHolder);
        headerViewHolder.tokenField.setContactsCompletionViewListener(headerViewHolder);
        headerViewHolder.tokenField.setOnFocusChangeListener(new HeaderFocusChangeListener(headerViewHolder));
        // The token prefix is set only on a first creation; on a restore from saved state this
        // step is skipped.
        if (savedInstanceState == null) {
            headerViewHolder.tokenField.setPrefix(getContext().getString(R.string.str_room_create_prefix));
        }
        return rootView;
    }

    /**
     * A host that does not implement ICreateRoomFragmentListener fails here, with a message naming
     * the host and the required interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ICreateRoomFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + ICreateRoomFragmentListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Dropping the holder lets its views be released; any later callback that reads
        // headerViewHolder sees null.
        headerViewHolder = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_create_room, menu);
        optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the create item is handled here, and it hands the decision to the presenter; every
        // other item goes to the superclass.
        if (item.getItemId() == R.id.menu_create_room) {
            getPresenter().onCreateRoomClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes each listener that onCreateView attached, so input events can no longer reach a
     * destroyed presenter; this is skipped when the view is already gone.
     */
    @Override
    public void onPresenterDestroyed() {
        CreateRoomHeaderViewHolder headerViewHolder = this.headerViewHolder;
        if (headerViewHolder != null) {
            headerViewHolder.roomNameEditText.setOnFocusChangeListener(null);
            headerViewHolder.roomNameEditText.removeTextChangedListener(headerViewHolder.mRoomNameTextWatcher);
            headerViewHolder.roomNameEditText.removeTextChangedListener(headerViewHolder.mRoomNameProfanityTextWatcher);
            headerViewHolder.roomNameEditText.removeTextChangedListener(headerViewHolder.mRoomNameEFTextWatcher);
            headerViewHolder.mChangeRoomSettings.setOnClickListener(null);
            headerViewHolder.tokenField.setTokenListener(null);
            headerViewHolder.tokenField.setContactsCompletionViewListener(null);
            headerViewHolder.tokenField.setOnFocusChangeListener(null);
        }
        super.onPresenterDestroyed();
    }

    @Override
    public void applyUIState(@NonNull UIState state) {
        if (headerViewHolder == null) {
            return;
        }

        // states by their declaration order in ICreateRoomView.UIState
        switch (state.ordinal()) {
            // Asks the host to show the contact list with the current tokens and the presenter's
            // pod configuration; this casts getActivity() rather than using the listener field.
            case 2:
                if (headerViewHolder.tokenField != null) {
                    ((ICreateRoomFragmentListener) getActivity()).showContactsList(headerViewHolder.tokenField.getObjects(), getPresenter().getPodConfiguration());
                }
                break;
            // The first two states both reveal the room-name group; any state not listed has no
            // effect.
            case 0:
            case 1:
                ViewGroup rootView = headerViewHolder.roomNameGroup;
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void hideCreatingRoomDialog() {
        // The tag matches the one used in showCreatingRoomDialog, so only that progress dialog is
        // dismissed.
        DialogUtil.dismissDialog(getFragmentManager(), "DIALOG_CREATING_PROGRESS");
    }

    @Override
    public void hideRequestingConnectionsDialog() {
        DialogUtil.dismissDialog(getFragmentManager(), "DIALOG_REQUESTING_PROGRESS");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 matches the launch in onChangeRoomSettingClick; a result without data,
        // or any other request, goes to the superclass.
        if (requestCode == 101
                && data != null) {
            roomSettingsIntent = data;
            // A missing EXTRA_PRIVATE reads as false, so the header shows public.
            headerViewHolder.setPrivacyStatus(data.getBooleanExtra(RoomSettingsIntentWrapper.EXTRA_PRIVATE, false));
            getPresenter().updateRoomSettings(roomSettingsIntent);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] args) {
        // Only the request-connections dialog is handled; clicks on dialogs with any other tag are
        // ignored.
        switch (tag) {
            case "DIALOG_REQUEST_CONNECTIONS":
                // Requires the positive button and at least one argument; the first argument's
                // value is cast to the contact list that showRequestConnectionDialog supplied.
                if (which == DialogInterface.BUTTON_POSITIVE
                        && args != null
                        && args.length > 0) {
                    List<Contact> contacts = (List<Contact>) args[0].getValue();
                    getPresenter().requestConnections(contacts);
                }
                break;
        }
    }

    /**
     * Returns whatever the presenter decides; when it consumes the event, focus is cleared from
     * the focused view, which for the name field makes onRoomNameFocusChanged call
     * presenter.clearFocus().
     */
    public boolean onBackPressed() {
        boolean consumed = getPresenter().onBackPressed();
        if (consumed) {
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }

        return consumed;
    }

    @Override
    public void onCreatedRoom(@NonNull StreamData room) {
        listener.onCreatedRoom(room);
    }

    @Override
    public void setCreateEnabled(boolean enabled) {
        // opts menu's loaded in onCreateOptionsMenu()
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.menu_create_room).setEnabled(enabled);
        }
    }

    @Override
    public void setSelectedContacts(@NonNull List<Contact> contacts) {
        // Replaces the token field's contents: first a clear, then one asynchronous add per
        // contact, in list order.
        headerViewHolder.tokenField.clearAsync();
        for (Contact contact : contacts) {
            headerViewHolder.tokenField.addObjectAsync(contact);
        }
    }

    @Override
    public void showConnectionRequestsFailedError(int count, boolean tryAgain) {
        String message;
        // Only exactly one uses the single message; zero or more than one uses the plural wording.
        // The tryAgain flag does not change the text.
        if (count == 1) {
            message = getString(R.string.str_room_connection_request_failed_single);
        } else {
            message = getString(R.string.str_room_connection_request_failed_many);
        }
        ToastUtils.showToast(getContext(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void showConnectionRequestsSentDialog(int count) {
        // count is used both to pick the plural form and as the format argument, so for count 3
        // the form for 3 is chosen with 3 filled in.
        String message = getResources().getQuantityString(R.plurals.connection_request_sent_message, count, count);
        ToastUtils.showToast(getContext(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void showCreateRoomError(@Nullable String detail, boolean displayEFDetail) {
        // EF branch: the detail is parsed into an EFResponse, the current name is rewritten from
        // it, and the EF details are shown with the action items and a listener bound to the same
        // items.
        if (displayEFDetail) {
            // Resets the EF span watcher on the edit text before the name text is replaced below.
            headerViewHolder.resetTextWatchers();

            EFResponse efResponse = BaseEFInteractionHandler.createEFResponse(detail);
            Editable curName = headerViewHolder.roomNameEditText.getText();
            final CharSequence formattedString = CreateRoomEFInteractionHandler.getFormattedRoomNameForEdit(curName, efResponse);
            headerViewHolder.roomNameEditText.setText(formattedString);

            BaseEFInteractionHandler.EFActionItem[] efActionItems = efInteractionHandler.getEFActionItems(efResponse);
            efInteractionHandler.showEFCreateRoomDetails(this, efResponse, efActionItems, new CreateRoomEFActionListener(this, efActionItems));
        } else {
            // Falls back to the generic error string when the detail is null.
            DialogUtil.showAlertDialog(this, "DIALOG_CREATE_ROOM_ERROR", null, detail != null ? detail : getString(R.string.str_room_create_error), new ParcelUtils.Persistent[0]);
        }
    }

    @Override
    public void showCreatingRoomDialog() {
        DialogUtil.showProgressDialog(this, "DIALOG_CREATING_PROGRESS", R.string.str_room_creating_message);
    }

    @Override
    public void showEmojiBanViolationDialog() {
        DialogUtil.showEmojiBanViolationDialog(getContext());
    }

    /**
     * Builds an HTML message from one bullet line with a leading break, plus the company names,
     * and shows it in the shared confirmation dialog.
     */
    @Override
    public void showExternalRoomConfirmationDialog(boolean copyAllowed, @NonNull Map<String, String> companies) {
        StringBuilder builder = new StringBuilder();

        int roomSettingOption = copyAllowed ? R.string.room_confirmation_options_allow_copy :
                R.string.room_confirmation_options_not_allow_copy;

        appendBulletLine(builder, roomSettingOption, true, false);

        String options = getString(R.string.external_room_confirmation_options_text, builder.toString());

        StringBuilder companiesBuilder = new StringBuilder();
        // Each company value is formatted and joined in the map's iteration order; the keys are
        // used only for lookup.
        for (String key : companies.keySet()) {
            companiesBuilder.append(getString(R.string.external_room_confirmation_companies_format, companies.get(key)));
        }
        // With an empty map the company part is an empty string, so the message has no includes
        // clause.
        String company = companiesBuilder.length() > 0 ? getString(R.string.external_room_confirmation_companies_includes, companiesBuilder.toString()) : "";

        showConfirmationDialog(getString(R.string.external_room_confirmation_dialog_message, company, options));
    }

    /**
     * Appends one HTML line made of an entity prefix and the option text, with an optional break
     * before and after; showConfirmationDialog parses the result as HTML.
     */
    public final void appendBulletLine(@NonNull StringBuilder builder, @StringRes int optionStringRes, boolean breakBefore, boolean breakAfter) {
        if (breakBefore) {
            builder.append("<br/>");
        }
        builder.append("&#149 &#32").append(getString(optionStringRes));
        if (breakAfter) {
            builder.append("<br/>");
        }
    }

    @Override
    public void showPendingConnectionDialog(@NonNull List<Contact> contacts) {
        DialogUtil.showPendingIncomingConnectionDialog(this, "DIALOG_PENDING_CONNECTION_REQUEST", contacts);
    }

    @Override
    public void showPendingOutgoingConnectionDialog(@NonNull List<Contact> contacts) {
        DialogUtil.showPendingOutgoingConnectionDialog(this, "DIALOG_PENDING_OUTGOING_CONNECTION_REQUEST", contacts);
    }

    @Override
    public void showPublicRoomConfirmationDialog(boolean messagingAllowed, boolean copyAllowed) {

        StringBuilder builder = new StringBuilder();

        int roomSettingOption = copyAllowed ? R.string.room_confirmation_options_allow_copy :
                R.string.room_confirmation_options_not_allow_copy;

        // Each bullet here is followed by a break rather than preceded by one, as in the
        // external-room message.
        appendBulletLine(builder, roomSettingOption, false, true);

        roomSettingOption = messagingAllowed ? R.string.room_confirmation_option_allow_messaging :
                R.string.room_confirmation_option_not_allow_messaging;

        appendBulletLine(builder, roomSettingOption, false, true);
        String options = "";
        // Two bullet lines have always been appended by this point, so the options text is built
        // with one more trailing break.
        if (builder.length() > 0) {
            options = getString(R.string.public_room_confirmation_options_text, builder.append("<br/>").toString());
        }

        showConfirmationDialog(getString(R.string.public_room_confirmation_dialog_message, options));
    }

    /**
     * Parses the message as HTML and shows two stacked options, confirm first and edit second; the
     * choice goes to CreateRoomConfirmDialogListener for this fragment.
     */
    public final void showConfirmationDialog(@NonNull String message) {
        DialogUtil.showStackedOptionsDialog(this, "CONFIRMATION_ROOM_DIALOG_TAG",
                getString(R.string.room_confirmation_dialog_title),
                Html.fromHtml(message),
                new String[]{getString(R.string.room_confirmation_dialog_yes), getString(R.string.room_confirmation_dialog_edit)},
                new CreateRoomConfirmDialogListener(CreateRoomFragment.this));
    }

    @Override
    public void showRequestConnectionDialog(@NonNull List<Contact> contacts) {
        DialogUtil.showRequestConnectionDialog(this, "DIALOG_REQUEST_CONNECTIONS", contacts);
    }

    @Override
    public void showRequestingConnectionsDialog() {
        DialogUtil.showProgressDialog(this, "DIALOG_REQUESTING_PROGRESS", R.string.str_room_connection_request_sending_message);
    }

    @Override
    public void showRoomNameProfanityViolation(@NonNull Spanned roomName, @NonNull String profanity, int start) {
        // Shows the violation at start, then puts in the presenter's spanned name while keeping
        // the cursor selection.
        profanityView.show(profanity, start);
        ViewUtils.setTextKeepingSelection(headerViewHolder.roomNameEditText, roomName);
    }

    /**
     * Keeps the argument contacts so the presenter can be built later, when the base fragment asks
     * for it.
     */
    public static class PresenterFactory implements IPresenterFactory<CreateRoomPresenter> {

        @Nullable
        public final List<Contact> contacts;

        public PresenterFactory(@Nullable List<Contact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public CreateRoomPresenter createPresenter() {
            return new CreateRoomPresenter(contacts);
        }
    }

    /**
     * Contract the host activity must meet; onAttach enforces it with a cast.
     */
    public interface ICreateRoomFragmentListener {

        void onCreatedRoom(StreamData room);

        void showContactsList(List<Contact> contacts, BlockedParticipantHandler.ConversationCrossPodConfiguration podConfiguration);

    }

    /**
     * Inner, not static, so it can reach the fragment's presenter, roomSettingsIntent and context;
     * it is both the token listener and the completion-view listener for the token field.
     */
    public class CreateRoomHeaderViewHolder implements TokenCompleteTextView.TokenListener<Contact>, ContactsCompletionView.ContactsCompletionViewListener {

        public final CreateRoomFragment getFragment() {
            return CreateRoomFragment.this;
        }

        /**
         * Only afterTextChanged does work; after each edit it sends the whole current name to the
         * presenter.
         */
        public TextWatcher mRoomNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onRoomNameTextChanged(s);
            }
        };

        /**
         * Assigned in onCreateView, not here.
         */
        public TextWatcher mRoomNameProfanityTextWatcher;
        public ClearSpanTextWatcher<EFSpan> mRoomNameEFTextWatcher;

        public ContactsCompletionView tokenField;

        public ViewGroup roomNameGroup;
        public EditText roomNameEditText;

        public TextView privacyStatusTv;
        public ImageView privacyStatusIcon;

        public TextView mChangeRoomSettings;

        /**
         * Looks up the header views, gives focus to the name field and shows the keyboard; the
         * token field cannot collapse and its tokens get no click style. The header starts out
         * showing private.
         */
        public CreateRoomHeaderViewHolder(@NonNull View rootView) {
            roomNameGroup = rootView.findViewById(R.id.create_room_name);
            roomNameEditText = (EditText) rootView.findViewById(R.id.room_name_edit_text);
            roomNameEditText.requestFocus();

            tokenField = (ContactsCompletionView) rootView.findViewById(R.id.contacts_completion);
            privacyStatusTv = rootView.findViewById(R.id.privacy_status);
            privacyStatusIcon = rootView.findViewById(R.id.privacy_status_icon);
            mChangeRoomSettings = rootView.findViewById(R.id.change_room_settings);
            tokenField.allowCollapse(false);
            tokenField.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.None);
            AndroidUtils.showKeyboard(roomNameEditText);
            setPrivacyStatus(true);
        }

        /**
         * Sets the label and icon together so they never disagree.
         */
        public final void setPrivacyStatus(boolean isPrivate) {
            privacyStatusTv.setText(isPrivate ? R.string.str_room_private : R.string.str_room_public);
            privacyStatusIcon.setImageResource(isPrivate ? R.drawable.ic_room_private : R.drawable.ic_room_public);
        }

        public void onChangeRoomSettingClick() {
            Intent intent = new Intent(getContext(), CreateRoomSettingsActivity.class);
            // Earlier settings are passed on only after at least one settings result has been
            // received; the cross-pod flag is passed on every opening.
            if (roomSettingsIntent != null && roomSettingsIntent.getExtras() != null) {
                intent.putExtras(roomSettingsIntent.getExtras());
            }
            RoomSettingsIntentWrapper.setExternalContactSelected(intent, getPresenter().isConversationCrossPod());
            // Request code 101 is what onActivityResult checks for; the slide-in transition is set
            // straight after the launch.
            IntentUtils.startActivityForResultSafely(CreateRoomFragment.this, intent, 101);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
        }

        @Override
        public void onTokenAdded(Contact token) {
            getPresenter().selectContact(token);
        }

        @Override
        public void onTokenRemoved(Contact token) {
            getPresenter().deselectContact(token);
        }

        @Override
        public void onTokenIgnored(Contact token) {

        }

        @Override
        public void onEditorAction(TextView v, int keyCode, KeyEvent event) {
            onBackPressed();
        }

        /**
         * Done hides the keyboard and clears focus, and returns true to consume the action; any
         * other action returns false so default handling runs.
         */
        public boolean onRoomNameEditorAction(@NonNull TextView view, int actionId, @NonNull KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AndroidUtils.hideKeyboard(view);
                view.clearFocus();
                return true;
            }
            return false;
        }

        /**
         * Maps gaining focus to setRoomNameFocused and losing it to clearFocus on the presenter.
         */
        public void onRoomNameFocusChanged(@NonNull View v, boolean hasFocus) {
            // The fragment's start moves focus before the presenter arrives: nothing to tell yet.
            if (!hasPresenter()) {
                return;
            }
            if (hasFocus) {
                getPresenter().setRoomNameFocused();
            } else {
                getPresenter().clearFocus();
            }
        }

        public void onRoomNameTextChanged(@NonNull CharSequence text) {
            getPresenter().setRoomName(text.toString());
        }

        /**
         * Resets only the EF span watcher; the profanity watcher is left as it is.
         */
        public void resetTextWatchers() {
            mRoomNameEFTextWatcher.reset(roomNameEditText);
        }
    }
}
