/*
 * Lets the user pick contacts to add to an existing stream and reports the outcome through toasts,
 * dialogs and the activity result. Picks from the RecyclerView list are mirrored as tokens in a
 * completion view. Token changes re-mark which rows are checked: tokens plus the stream's existing
 * members. selectedCount tracks the number of picks; it enables the save menu item and survives
 * recreation through saved state. Text typed in the completion view is debounced while the
 * fragment is resumed, and searches go to the presenter. The presenter answers through the
 * IAddParticipantView callbacks, which open dialogs, load results into the list or finish the
 * activity.
 */
package com.torrotra.android.conversations.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.conversations.details.handlers.ParticipantSearchTextAction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.contacts.ContactSelectionAdapterDelegate;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Fragment used to add participants to an existing conversation.
 */
public class AddParticipantFragment extends BaseFragment<AddParticipantViewPresenter>
    implements ContactSelectionAdapterDelegate.IOnContactSelectedListener,
    IAddParticipantView, AlertDialogFragment.OnClickListener,
    TokenCompleteTextView.TokenListener<Contact> {

  public static final String TAG = AddParticipantFragment.class.getSimpleName();
  /**
   * The activity reads the stream id under this same key from its intent and its saved state, so
   * the two must stay in step.
   */
  static final String STREAM_ID_KEY = "stream_id";
  /**
   * Dialog tags identify which dialog a click in onClick came from, and let the progress dialog be
   * dismissed by tag.
   */
  private static final String DIALOG_REQUEST_CONNECTIONS = "DIALOG_REQUEST_CONNECTIONS";
  private static final String DIALOG_PENDING_CONNECTION_REQUEST = "DIALOG_PENDING_CONNECTION_REQUEST";
  private static final String DIALOG_PENDING_OUTGOING_CONNECTION_REQUEST = "DIALOG_PENDING_OUTGOING_CONNECTION_REQUEST";
  private static final String DIALOG_UPDATE_PROGRESS = "DIALOG_UPDATE_PROGRESS";
  private static final String STATE_CONTACTS_TO_ADD_COUNT_KEY = "STATE_CONTACTS_TO_ADD_COUNT_KEY";

  public BaseRecyclerViewListDelegatingAdapter<Contact> participantsAdapter;
  public ContactsCompletionView contactsCompletionView;
  public RecyclerView mContactsList;
  public Subscription searchSubscription;
  public String searchText;
  public String streamId;
  /**
   * Kept apart from the token list so onPrepareOptionsMenu and saved state have a plain count to
   * use.
   */
  public int selectedCount = 0;

  public ContactSelectionAdapterDelegate contactSelectionDelegate;
  public BlockedParticipantHandler blockedParticipantHandler;

  public static BaseFragment newInstance(String streamId) {
    AddParticipantFragment fragment = new AddParticipantFragment();
    Bundle bundle = new Bundle();
    bundle.putString(STREAM_ID_KEY, streamId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public IPresenterFactory<AddParticipantViewPresenter> createPresenterFactory() {
    // Passes the streamId field, which onCreate fills from the fragment arguments.
    return new PresenterFactory(streamId);
  }

  public final List<Contact> getSelectedContacts() {
    // Copies the tokens so callers get a list they can change without touching the completion
    // view.
    return new ArrayList<>(contactsCompletionView.getObjects());
  }

  /**
   * Checked rows are the current tokens plus the stream's existing members, so members already in
   * the stream stay checked alongside new picks.
   */
  public final void refreshCheckedContacts() {
    List<Contact> selection = new ArrayList<>();
    selection.addAll(getSelectedContacts());
    selection.addAll(getPresenter().getExistingContacts());
    contactSelectionDelegate.setChecked(selection);
    // The whole list is redrawn because any row's checked state may have changed.
    participantsAdapter.notifyDataSetChanged();
  }

  @Override
  public void onAddParticipantFailure(List<Contact> nonConnectedContacts) {
    // The progress dialog shown when adding began is closed before the error appears.
    DialogUtil.dismissDialog(getFragmentManager(), DIALOG_UPDATE_PROGRESS);

    String error;
    if (CollectionUtils.isNotEmpty(nonConnectedContacts)) {
      // Joins the names of contacts blocked by policy with ", ". For example, names A, B and C
      // become "A, B, C", which is inserted into the policy failure message.
      StringBuilder usernameBuilder = new StringBuilder(nonConnectedContacts.get(0).getPrettyName());
      for (int i = 1; i < nonConnectedContacts.size(); i++) {
        usernameBuilder.append(", ").append(nonConnectedContacts.get(i).getPrettyName());
      }
      error = getString(R.string.str_members_add_participants_failed_corporate_policies, usernameBuilder.toString());
    } else {
      error = getString(R.string.str_members_add_participants_failed);
    }
    ToastUtils.showToast(getContext(), error, Toast.LENGTH_LONG);
  }

  @Override
  public void onAddParticipantMIMSuccess(String streamId) {
    onAddParticipantSuccess();
    // Opens the conversation for the id the presenter passes, after the success path has set the
    // result and finished this activity.
    Router.startConversationActivity(getContext(), streamId, null, true, null, null, null);
  }

  @Override
  public void onAddParticipantSuccess() {
    DialogUtil.dismissDialog(getFragmentManager(), DIALOG_UPDATE_PROGRESS);
    ToastUtils.showDefaultToast(getContext(), R.string.str_members_add_participants_success);
    // RESULT_OK with no data tells the launching screen that participants were added.
    setResult(Activity.RESULT_OK, null);
    finishActivity();
  }

  @Override
  public void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] args) {
    if(tag.equals(DIALOG_REQUEST_CONNECTIONS)) {
      // The dialog returns the contacts it was opened with as its first persisted argument.
      List<Contact> contacts = (List<Contact>) args[0].getValue();
      if (which == DialogInterface.BUTTON_POSITIVE) {
        getPresenter().requestConnections(contacts);
      }

      // Whichever button was pressed, the contacts named in the dialog are removed from the
      // tokens. Each removal lowers selectedCount by one, and the menu is refreshed once at the
      // end.
      if(!CollectionUtils.isEmpty(contacts)) {
        for(Contact contact : contacts) {
          contactsCompletionView.removeObjectAsync(contact);
          selectedCount--;
        }
        invalidateOptionsMenu();
      }

      contactsCompletionView.requestFocus();
    }
  }

  @Override
  public void onContactDeselected(Contact contact) {
    // The check runs before the decrement, so the menu is refreshed only when the count goes from
    // 1 to 0 and save becomes disabled.
    if (selectedCount == 1) {
      invalidateOptionsMenu();
    }
    selectedCount--;
    contactsCompletionView.removeObjectAsync(contact);
    // Rerunning the current search refreshes the list so the row shows as unchecked.
    getPresenter().searchContacts(searchText);
    contactsCompletionView.requestFocus();
  }

  @Override
  public void onContactSelected(Contact contact) {
    // The check runs before the increment, so the menu is refreshed only when the count goes from
    // 0 to 1 and save becomes enabled.
    if (selectedCount == 0) {
      invalidateOptionsMenu();
    }
    selectedCount++;
    // Turns the typed search text into a token for this contact, which in turn triggers
    // onTokenAdded.
    contactsCompletionView.performCompletion(searchText, contact);
    getPresenter().searchContacts(searchText);
    contactsCompletionView.requestFocus();
  }

  @Override
  public void onContactsLoaded(List<Contact> contacts) {
    // Checked state is set before the new items go to the adapter, so the rows are drawn with the
    // right marks.
    List<Contact> selection = new ArrayList<>();
    selection.addAll(getPresenter().getExistingContacts());
    selection.addAll(getSelectedContacts());
    contactSelectionDelegate.setChecked(selection);
    participantsAdapter.setItems(contacts);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu run for this fragment.
    setHasOptionsMenu(true);
    if (null != savedInstanceState) {
      // The default is 0 when the key is absent.
      selectedCount = savedInstanceState.getInt(STATE_CONTACTS_TO_ADD_COUNT_KEY, 0);
    }
    streamId = getArguments().getString(STREAM_ID_KEY);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_add_participants, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View rootView = inflater.inflate(R.layout.fragment_add_participant, container, false);

    mContactsList = rootView.findViewById(R.id.contacts_selection_list);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mContactsList.setLayoutManager(mLayoutManager);

    // Init completion view to retrieve reference to it later
    contactsCompletionView = rootView.findViewById(R.id.contacts_completion);
    // Token add and remove events come back to this fragment, which keeps the checked rows in step
    // with the tokens.
    contactsCompletionView.setTokenListener(this);
    contactsCompletionView.setPrefix(getContext().getString(R.string.str_room_create_prefix));

    return rootView;
  }

  @Override
  public void onDisabledContactSelected(Contact contact, BlockedParticipantHandler.ConversationCrossPodConfiguration conversationCrossPodConfiguration) {
    // Non-cross-pod streams get a message about external users. Every other configuration gets the
    // corporate policy message.
    switch (conversationCrossPodConfiguration) {
      case NON_XPOD_CONVERSATION:
        // external users cannot join an internal conversation
        ToastUtils.showToast(getContext(), R.string.str_chat_external_users_cannot_be_added_to_internal_conversations, Toast.LENGTH_LONG);
        break;

      default:
        // notify the user he cannot add that contact, due to blocking or corporate policies
        ToastUtils.showToast(getContext(),
            R.string.str_chat_this_user_cannot_be_added_due_to_corporate_policies, Toast.LENGTH_LONG);
        break;
    }
  }

  @Override
  public void onItemClick(View view, int position) {
    // deactivated
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Sends the current tokens to the presenter. The presenter ignores the call while it is busy
    // or when the list is empty.
    if (item.getItemId() == R.id.save_contacts) {
      getPresenter().addParticipants(getSelectedContacts());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The search subscription exists only between onResume and onPause. Clearing the field lets
    // onResume create a new one.
    RxUtils.unsubscribeSafely(searchSubscription);
    searchSubscription = null;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem removeItem = menu.findItem(R.id.save_contacts);
    if (null != removeItem) {
      // Save is enabled only when at least one contact is picked, i.e. selectedCount > 0.
      removeItem.setEnabled(selectedCount > 0);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The null check stops a second subscription from being added when one is already live.
    if (null == searchSubscription) {
      searchSubscription = SearchableDebouncer
          .debounceTextWatcher(contactsCompletionView)
          .subscribe(new ParticipantSearchTextAction(this));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(STATE_CONTACTS_TO_ADD_COUNT_KEY, selectedCount);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStreamHidden() {
    finishActivity();
  }

  @Override
  public void onStreamLoaded(boolean isCrossPod) {
    if(isCrossPod){
      blockedParticipantHandler.setCrossPodConfiguration(BlockedParticipantHandler.ConversationCrossPodConfiguration.XPOD_CONVERSATION);
    } else {
      blockedParticipantHandler.setCrossPodConfiguration(BlockedParticipantHandler.ConversationCrossPodConfiguration.NON_XPOD_CONVERSATION);
    }
    participantsAdapter.notifyDataSetChanged();
  }

  @Override
  public void onTokenAdded(Contact token) {
    // Both token events rebuild the checked set from scratch, so one token added or removed
    // updates every row.
    refreshCheckedContacts();
  }

  @Override
  public void onTokenIgnored(Contact token) {
    // nothing to do
  }

  @Override
  public void onTokenRemoved(Contact token) {
    refreshCheckedContacts();
  }

  @Override
  public void setUpForThreadType(ConversationThread.ThreadType threadType) {
    BlockedParticipantHandler.Mode mode;
    // Team threads use ROOM mode for blocked-participant checks. Every other thread type uses
    // CHAT.
    if(threadType == ConversationThread.ThreadType.ConversationThreadTeam) {
      mode = BlockedParticipantHandler.Mode.ROOM;
    } else {
      mode = BlockedParticipantHandler.Mode.CHAT;
    }
    // The presenter's takeView calls this before onStreamLoaded and onContactsLoaded, which use
    // the handler and adapter built here. It relies on mContactsList from onCreateView.
    this.blockedParticipantHandler = new BlockedParticipantHandler(mode);
    contactSelectionDelegate = new ContactSelectionAdapterDelegate(this.blockedParticipantHandler);

    participantsAdapter = new SingleRecyclerViewListDelegatingAdapter<>(getContext(), contactSelectionDelegate);
    participantsAdapter.setOnItemClickListener(this);
    mContactsList.setAdapter(participantsAdapter);
  }

  @Override
  public void showConnectionRequestsFailedError(final int failed, final boolean allFailed) {
    String failedMsg;
    // Exactly one failure picks the single-failure text. Zero or several failures pick the
    // many-failures text.
    if(failed == 1) {
      failedMsg = getString(R.string.str_room_connection_request_failed_single);
    } else {
      failedMsg = getString(R.string.str_room_connection_request_failed_many);
    }

    ToastUtils.showToast(getContext(), failedMsg, Toast.LENGTH_LONG);
  }

  @Override
  public void showConnectionRequestsSentDialog(final int success) {
    // The count is used both to pick the plural form and as the format argument. For example, 3
    // picks the form for 3 and fills it with "3".
    String successMsg = getResources().getQuantityString(R.plurals.connection_request_sent_message, success, success);
    ToastUtils.showToast(getContext(), successMsg, Toast.LENGTH_LONG);
  }

  @Override
  public void showPendingIncomingConnectionDialog(List<Contact> contacts) {
    DialogUtil.showPendingIncomingConnectionDialog(this, DIALOG_PENDING_CONNECTION_REQUEST, contacts);
  }

  @Override
  public void showPendingOutgoingConnectionDialog(List<Contact> contacts) {
    DialogUtil.showPendingOutgoingConnectionDialog(this, DIALOG_PENDING_OUTGOING_CONNECTION_REQUEST, contacts);
  }

  @Override
  public void showProgressDialog(boolean show) {
    if (show) {
      // Shown under DIALOG_UPDATE_PROGRESS, the same tag the failure, success and hide paths use
      // to dismiss it.
      DialogUtil.showProgressDialog(this, DIALOG_UPDATE_PROGRESS, null, getString(R.string.str_generic_token_updating));
    } else {
      DialogUtil.dismissDialog(getFragmentManager(), DIALOG_UPDATE_PROGRESS);
    }
  }

  @Override
  public void showRequestConnectionDialog(List<Contact> contacts) {
    DialogUtil.showRequestConnectionDialog(this, DIALOG_REQUEST_CONNECTIONS, contacts);
  }

  /**
   * Holds the stream id so each presenter it builds is bound to the same stream.
   */
  public static class PresenterFactory implements IPresenterFactory<AddParticipantViewPresenter> {
    public String streamId;

    public PresenterFactory(String streamId) {
      this.streamId = streamId;
    }

    @Override
    public AddParticipantViewPresenter createPresenter() {
      return new AddParticipantViewPresenter(streamId);
    }
  }
}
