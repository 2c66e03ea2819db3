/*
 * Runs the create and edit signal form. A header holder wires the name field, tag input, contact
 * suggestions and two switches to listener objects and forwards text to CreateSignalPresenter. The
 * presenter keeps the tag list and answers through the ICreateSignalView callbacks. In edit mode
 * the form is filled from the stored channel once the presenter attaches. The button shows the
 * host's loading modal and asks the presenter to create or save. Result callbacks hide the modal
 * and either finish with RESULT_OK or show an error, and tag chips are rebuilt from the
 * presenter's tags after each change.
 */
package com.torrotra.android.signals.create;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.k.a.signal.create.CreateSignalDialogClickListener;
import c.k.a.signal.create.MatchAllCheckListener;
import c.k.a.signal.create.SearchFocusTintListener;
import c.k.a.signal.create.SearchableCheckListener;
import c.k.a.signal.create.TagInputEditorActionListener;
import c.k.a.signal.create.TagInputTextAction;
import c.k.a.signal.create.TagItemClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.layout.ProfanityViolationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Form to create a signal, or to edit one (mode and channel id come in the arguments): a name,
 * keyword and "@person" tags, match all/any and searchable switches.
 */
public class CreateSignalFragment extends BaseReactiveFragment<CreateSignalPresenter> implements ICreateSignalView {

    /**
     * Implemented by the host activity, which owns the loading modal.
     */
    public interface ICreateSignalFragmentListener {
        void showLoading();

        void hideLoading();
    }

    /**
     * Views of the form's header and the state of the tag being typed.
     */
    public static class CreateSignalHeaderViewHolder {
        @NonNull
        public final CreateSignalFragment fragment;
        public final EditText signalName;
        public final EditText tagInput;
        public final RecyclerView suggestionsView;
        public final LinearLayout tagsContainer;
        public final Switch matchAllSwitch;
        public final TextView matchAllText;
        public final Switch searchableSwitch;
        public final TextView searchableText;
        public final CreateSignalContactsAdapter suggestionsAdapter;
        /**
         * The last contacts found, replaced on each onContactsFound.
         */
        public List<Contact> contacts = new ArrayList<>();
        @Nullable
        public String inputTag;
        /**
         * Set just before the fragment itself rewrites tagInput (when clearing, or when marking a
         * profane word), so those edits can be told apart from typing.
         */
        public boolean suppressTagInput;

        public CreateSignalHeaderViewHolder(@NonNull CreateSignalFragment fragment, @NonNull View root) {
            this.fragment = fragment;
            signalName = root.findViewById(R.id.signal_name);
            tagInput = root.findViewById(R.id.tag_input);
            suggestionsView = root.findViewById(R.id.suggestions_view);
            tagsContainer = root.findViewById(R.id.tags_container);
            matchAllSwitch = root.findViewById(R.id.match_all_switch);
            matchAllText = root.findViewById(R.id.match_all_text);
            searchableSwitch = root.findViewById(R.id.searchable_switch);
            searchableText = root.findViewById(R.id.searchable_text);

            suggestionsAdapter = new CreateSignalContactsAdapter(root.getContext());
            suggestionsAdapter.setOnItemClickListener(new TagItemClickListener(this));
            suggestionsView.setLayoutManager(new LinearLayoutManager(root.getContext()));
            suggestionsView.setAdapter(suggestionsAdapter);
            // Suggestions start hidden, and clearCurrentTagInput hides them again.
            suggestionsView.setVisibility(View.GONE);

            matchAllSwitch.setOnCheckedChangeListener(new MatchAllCheckListener(this));
            searchableSwitch.setOnCheckedChangeListener(new SearchableCheckListener(this));
            tagInput.setOnFocusChangeListener(new SearchFocusTintListener(this));
            tagInput.setOnEditorActionListener(new TagInputEditorActionListener(this));
            // One action instance serves every edit of the tag input.
            final TagInputTextAction tagInputTextAction = new TagInputTextAction(this);
            // Text restored before the presenter is attached is not reported.
            tagInput.addTextChangedListener(new AfterTextChanged(text -> {
                if (fragment.hasPresenter()) {
                    tagInputTextAction.call(text);
                }
            }));
            // Each edit of the name is sent to the presenter as a String, but only once a
            // presenter exists.
            signalName.addTextChangedListener(new AfterTextChanged(text -> {
                if (fragment.hasPresenter()) {
                    fragment.getPresenter().setSignalName(text.toString());
                }
            }));
        }
    }

    /**
     * Hands each edited text to a callback.
     */
    public static class AfterTextChanged implements TextWatcher {
        public interface Callback {
            void onText(@NonNull Editable text);
        }

        @NonNull
        public final Callback callback;

        public AfterTextChanged(@NonNull Callback callback) {
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged is forwarded, with the live Editable. The other two hooks do
            // nothing.
            callback.onText(s);
        }
    }

    public CreateSignalHeaderViewHolder headerViewHolder;
    public Button createButton;
    public ProfanityViolationView profanityView;

    @Nullable
    @Override
    public IPresenterFactory<CreateSignalPresenter> createPresenterFactory() {
        // The presenter needs no arguments, so a constructor reference serves as the factory.
        return CreateSignalPresenter::new;
    }

    public boolean isCreateMode() {
        final Bundle arguments = getArguments();
        // A fragment with no arguments, or any mode other than MODE_EDIT, is treated as create.
        return arguments == null || arguments.get(CreateSignalActivity.MODE_KEY) != CreateSignalActivity.Mode.MODE_EDIT;
    }

    @Nullable
    public String getChannelId() {
        final Bundle arguments = getArguments();
        // Null when there are no arguments or they lack a channel id.
        return arguments != null ? arguments.getString(CreateSignalActivity.CHANNEL_KEY) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_create_signal, container, false);
        headerViewHolder = new CreateSignalHeaderViewHolder(this, root);
        profanityView = root.findViewById(R.id.profanity_view);
        createButton = root.findViewById(R.id.create_signal_button);
        createButton.setText(isCreateMode() ? R.string.str_signal_create_button : R.string.str_signal_save_button);
        // The button starts disabled, and only setCreateEnabled turns it on.
        createButton.setEnabled(false);
        createButton.setOnClickListener(view -> {
            // The modal is shown before the request. The result, error, emoji and name-profanity
            // callbacks hide it again.
            showLoading();
            if (isCreateMode()) {
                getPresenter().onCreateSignalClicked();
            } else {
                // The id passed can be null if the arguments lack it.
                getPresenter().onEditSignalClicked(getChannelId());
            }
        });
        return root;
    }

    @Override
    public void onPresenterAdded() {
        super.onPresenterAdded();
        // In edit mode the form starts from the stored signal.
        final String channelId = getChannelId();
        // The empty-tags check keeps the stored rules from being added a second time if this runs
        // again with a presenter that already holds tags.
        if (!isCreateMode() && channelId != null && getPresenter().tags.isEmpty()) {
            // The channel is read from local storage, and if it is not found the form stays empty.
            final Channel channel = DataServer.instance().getChannelForId(channelId);
            if (channel != null) {
                headerViewHolder.signalName.setText(channel.getName());
                if (channel.getRuleGroup() != null) {
                    getPresenter().addTags(channel.getRuleGroup());
                    // Checked only for the ALL operator. Setting it also fires
                    // MatchAllCheckListener, as a user tap would.
                    headerViewHolder.matchAllSwitch.setChecked(
                            channel.getRuleGroup().getChannelOperator() == ChannelRuleGroup.ChannelOperator.ALL);
                }
                headerViewHolder.searchableSwitch.setChecked(channel.isSearchable());
            }
        }
        // Runs in both modes, so chips always match the presenter's tags after attaching.
        refreshTags();
    }

    /**
     * Shows one removable chip per tag of the presenter.
     */
    public void refreshTags() {
        final LinearLayout container = headerViewHolder.tagsContainer;
        // All chips are removed and rebuilt in the presenter's tag order, so no chip state
        // outlives a change.
        container.removeAllViews();
        for (ChannelRule rule : getPresenter().tags) {
            final TextView tagView = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.row_signal_tag, container, false);
            final String text = rule.getDisplayText();
            tagView.setText(text);
            tagView.setOnClickListener(view -> {
                // Removal goes by the chip's display text, and then every chip is rebuilt.
                getPresenter().removeTag(text);
                refreshTags();
            });
            container.addView(tagView);
        }
    }

    @Override
    public void setCreateEnabled(boolean createEnabled) {
        createButton.setEnabled(createEnabled);
    }

    @Override
    public void onAddTagError() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_signal_invalid_tag);
    }

    @Override
    public void onSignalCreated(Channel channel) {
        hideLoading();
        // Both create and update end the same way: RESULT_OK with no data, then the host activity
        // is finished.
        finishWithResult();
    }

    @Override
    public void onSignalCreateError(int status, String message) {
        hideLoading();
        showError(status, message);
    }

    @Override
    public void onSignalUpdated(Channel channel) {
        hideLoading();
        finishWithResult();
    }

    @Override
    public void onSignalUpdateError(int status, String message) {
        hideLoading();
        showError(status, message);
    }

    public void finishWithResult() {
        setResult(Activity.RESULT_OK, null);
        finishActivity();
    }

    /**
     * 451 is a compliance (EF) violation, -776 a duplicate name; anything else is a server error.
     */
    public void showError(int status, @Nullable String message) {
        // For the EF code the server message is parsed into an EFResponse. The handler picked by
        // mode turns it into action items, and the same array goes to the dialog listener so a
        // tapped button can be matched to its item.
        if (status == BaseDataResponse.ERROR_CODE_EF_V3) {
            final CreateSignalEFInteractionHandler handler = isCreateMode()
                    ? new CreateSignalEFInteractionHandler() : new EditSignalEFInteractionHandler();
            final EFResponse efResponse = BaseEFInteractionHandler.createEFResponse(message);
            final BaseEFInteractionHandler.EFActionItem[] items = handler.getEFActionItems(efResponse);
            handler.showEFSignalDetails(this, efResponse, items, new CreateSignalDialogClickListener(this, items));
        } else if (status == BaseDataResponse.ERROR_CODE_DUPLICATE_SIGNAL) {
            ToastUtils.showDefaultToast(getContext(), R.string.str_signal_duplicate_name);
        } else {
            ToastUtils.showDefaultToast(getContext(), R.string.str_generic_error_server);
        }
    }

    @Override
    public void onAddTag(String tag) {
        // The tag argument is not used, since chips are rebuilt from the presenter's list.
        refreshTags();
    }

    @Override
    public void onContactsFound(@NonNull List<Contact> users) {
        // Kept on the header holder, where the listeners built with it can read them.
        headerViewHolder.contacts = users;
        headerViewHolder.suggestionsAdapter.setItems(users);
    }

    @Override
    public void showLoading() {
        // getActivity may be null or may not implement the interface; either way no modal is shown
        // and nothing fails.
        if (getActivity() instanceof ICreateSignalFragmentListener) {
            ((ICreateSignalFragmentListener) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof ICreateSignalFragmentListener) {
            ((ICreateSignalFragmentListener) getActivity()).hideLoading();
        }
    }

    @Override
    public void clearCurrentTagInput() {
        // The text change of clearing must not be taken as a new tag.
        headerViewHolder.suppressTagInput = true;
        headerViewHolder.inputTag = null;
        // Emptying the field fires the tag watcher, which sees suppressTagInput already set.
        headerViewHolder.tagInput.setText("");
        headerViewHolder.suggestionsView.setVisibility(View.GONE);
        // Chips are rebuilt because clearing usually follows a tag being added.
        refreshTags();
    }

    @Override
    public void showEmojiBanViolationDialog() {
        hideLoading();
        DialogUtil.showEmojiBanViolationDialog(getContext());
    }

    @Override
    public void showSignalNameProfanityViolation(Spanned message, String profaneWord, int position) {
        hideLoading();
        profanityView.show(profaneWord, position);
        // Replacing the name with the marked Spanned text also fires the name watcher, which sends
        // that text to the presenter.
        headerViewHolder.signalName.setText(message);
    }

    @Override
    public void showCurrentTagProfanityViolation(Spanned message, String profaneWord, int position) {
        // Unlike the name case, the loading modal is left as it is here.
        profanityView.show(profaneWord, position);
        headerViewHolder.suppressTagInput = true;
        // suppressTagInput is set first so this rewrite is not handled as typed input.
        headerViewHolder.tagInput.setText(message);
    }

    @Override
    public void hideProfanityViolationView() {
        profanityView.hide();
    }
}
