/*
 * Keeps the state of the signal form (name, tag rules, searchable and match-all flags) and turns
 * it into a Channel for SignalsManager to create or update. Each input change ends in
 * updateCreateEnabled, which enables Create only when there is at least one tag and a non-blank
 * name. Tags are profanity-checked before addKeywordTag validates and adds them. Create and edit
 * clicks profanity-check the name before running the given action. Keyword rules are encrypted
 * each time a Channel is built. Manager and contact-search callbacks go straight to the view.
 */
package com.torrotra.android.signals.create;

import c.k.a.signal.create.CreateSignalAction;
import c.k.a.signal.create.EmojiBanDialogListener;
import c.k.a.signal.create.EmojiBanDialogListenerAlt;
import c.k.a.signal.create.UpdateSignalAction;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.functions.Action0;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.profanity.EmojiAndProfanityHelper;
import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityCheckerType;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.signals.SignalsManager;
import com.torrotra.android.utils.StringUtils;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateSignalPresenter extends BasePresenter<ICreateSignalView>
        implements SignalsManager.ISignalsListener, ContactSearchManager.IContactSearchListener {
    public SignalsManager signalsManager;
    public ContactSearchManager contactSearchManager;
    public String signalName;
    /**
     * Holds keyword rules and user-follow rules in the order they were added. hasTag and removeTag
     * match entries by exact, case-sensitive getText().
     */
    public ArrayList<ChannelRule> tags = new ArrayList<>();
    /**
     * Static, so one compiled pattern serves every presenter; validateTag fills it on first use.
     */
    public static Pattern tagPattern; // only compiled on demand
    public boolean searchable = false;
    /**
     * True builds the rule group with ALL, false with ANY.
     */
    public boolean matchAll = false;

    public CreateSignalPresenter() {
        super(new ICreateSignalView.Proxy());

        signalsManager = new SignalsManager();
        // Registering here routes create and update results back to onSignalCreated,
        // onSignalCreateError and the update callbacks.
        signalsManager.addListener(this);

        contactSearchManager = new ContactSearchManager();
        contactSearchManager.addListener(this);
    }

    public void createSignal(boolean isExternalCreated) {
        Channel channel = buildChannel();
        signalsManager.createChannel(channel, isExternalCreated);
    }

    /**
     * Encrypt custom keywords
     */
    public final ChannelRule encryptRule(ChannelRule channelRule){
        long creationDate = channelRule.getCreationDate();
        ChannelRule.ChannelDefinitionType definitionType = channelRule.getDefinitionType();
        ChannelRule.ChannelConnectorType connector = channelRule.getConnector();
        // Only the text is encrypted. Connector, type and creation date carry over, and the
        // encrypted content fills both text arguments of the new rule.
        String content = CryptoHelper.encryptEntity(channelRule.getText());
        ChannelRule encryptedChannelRule = new ChannelRule(connector, definitionType, creationDate, content, content);

        return encryptedChannelRule;
    }

    public final Channel buildChannel() {
        List<ChannelRule> currentChannelRules = tags;
        List<ChannelRule> encryptedChannelRules = new ArrayList<>();

        // Builds a new list, so tags itself keeps the plain keyword text. Non-keyword rules go
        // into the list as the same objects.
        for (ChannelRule rule : currentChannelRules) {
            //encrypt keywords
            if (rule.getDefinitionType() == ChannelRule.ChannelDefinitionType.KEYWORD) {
                ChannelRule encryptedChannelRule = encryptRule(rule);
                encryptedChannelRules.add(encryptedChannelRule);
            } else {
                encryptedChannelRules.add(rule);
            }
        }

        ChannelRuleGroup.ChannelOperator matchOperator = matchAll ? ChannelRuleGroup.ChannelOperator.ALL : ChannelRuleGroup.ChannelOperator.ANY;
        ChannelRuleGroup ruleGroup = new ChannelRuleGroup(matchOperator, encryptedChannelRules);
        final String creatorId = DataServer.instance().getUserId();

        // A new signal has a null id and a creation date of 0, and the current user is its
        // creator. The seventh argument, which updateSignal fills from isEditable(), is true here.
        return new Channel(null, 0L, signalName, null, creatorId, ruleGroup, true, searchable);
    }

    public void addTag(@NonNull Contact contact) {
        String prettyName = contact.getPrettyName();
        // A contact whose pretty name already matches a tag is ignored silently.
        if (hasTag(prettyName)) {
            return;
        }

        ChannelRule channelRule = new ChannelRule(
                ChannelRule.ChannelConnectorType.LC,
                ChannelRule.ChannelDefinitionType.USER_FOLLOW,
                (new Date()).getTime(),
                contact.getUserId(),
                prettyName);

        tags.add(channelRule);
        updateCreateEnabled();

        // The view gets the name with "@" in front; hasTag and removeTag strip that "@", so the
        // view's text can be passed back unchanged.
        getView().onAddTag("@" + prettyName);
    }

    public void addTags(@NonNull ChannelRuleGroup channelRuleGroup) {
        // Only KEYWORD and USER_FOLLOW rules are restored; any other definition type is skipped.
        for (ChannelRule channelRule : channelRuleGroup.getAllRules()) {
            if (channelRule.getDefinitionType() == ChannelRule.ChannelDefinitionType.KEYWORD) {
                addKeywordTag(channelRule.getDisplayText());
            } else if (channelRule.getDefinitionType() == ChannelRule.ChannelDefinitionType.USER_FOLLOW) {
                Contact contact = DataServer.instance().getContact(channelRule.getIdentifier());
                // If the contact is not known locally, the original rule is kept and its display
                // text is shown as-is. In that case no "@" is added, no duplicate check runs and
                // updateCreateEnabled is not called.
                if (contact == null) {
                    tags.add(channelRule);
                    getView().onAddTag(channelRule.getDisplayText());
                } else {
                    addTag(contact);
                }
            }
        }
    }

    public final void addKeywordTag(@Nullable String tag) {
        // Examples: "sales" becomes "#sales", "$AAPL" and "#q3" stay as they are, and null or ""
        // stays empty and then fails validation.
        String displayText = StringUtils.nullToEmpty(tag);

        // add # sign unless the tag already starts with $ or #
        if (displayText.length() > 0) {
            final char firstChar = displayText.charAt(0);
            if (firstChar != '$' && firstChar != '#' ) {
                displayText = "#" + displayText;
            }
        }

        // if the tag is still invalid, report and exit out here
        if (!validateTag(displayText)) {
            // Empty text is rejected here, before hasTag, which needs a first character.
            getView().onAddTagError();
            return;
        }

        // Duplicates are dropped without an error.
        if (hasTag(displayText)) {
            return;
        }

        tags.add(new ChannelRule(ChannelRule.ChannelConnectorType.LC, ChannelRule.ChannelDefinitionType.KEYWORD,
                (new Date()).getTime(), displayText, displayText));

        updateCreateEnabled();
        getView().onAddTag(displayText);
    }

    public void getContactsFilteredByPrettyName(@NonNull String text) {
        contactSearchManager.peopleSearchV2(text, false, false);
    }

    @Override
    public void onSignalsLoaded(@NonNull List<Channel> channels, boolean hasMoreChannel) {
        // not used here
    }

    @Override
    public void onSignalsLoadFailed() {
        // not used here
    }

    /**
     * Called when the manager is able to create a signal
     * @param channel Newly created signal
     */
    @Override
    public void onSignalCreated(@NonNull Channel channel) {
        getView().onSignalCreated(channel);
    }

    /**
     * Called when the manager receives an error while trying to create a signal
     * @param status Error Code
     * @param message Error Message
     */
    @Override
    public void onSignalCreateError(int status, @Nullable String message) {
        getView().onSignalCreateError(status, message);
    }

    /**
     * Called when the manager is able to udpate a signal
     * @param channel Newly updated signal
     */
    @Override
    public void onSignalUpdated(@NonNull Channel channel) {
        getView().onSignalUpdated(channel);
    }

    /**
     * Called when the manager receives an error while trying to update a signal
     * @param status Error Code
     * @param message Error Message
     */
    @Override
    public void onSignalUpdateError(int status, @Nullable String message) {
        getView().onSignalUpdateError(status, message);
    }

    public void removeTag(@NonNull String tagText) {
        if (tagText.charAt(0) == '@') {
            // Example: "@Ann Lee" is looked up as "Ann Lee". Only the first match is removed, and
            // if nothing matches, tags stays the same.
            tagText = tagText.substring(1);
        }

        ChannelRule toRemove = null;
        for (ChannelRule channelRule : tags) {
            if (channelRule.getText().equals(tagText)) {
                toRemove = channelRule;
                break;
            }
        }
        tags.remove(toRemove);

        updateCreateEnabled();
    }

    public void onTagInputted(@Nullable String tag) {
        // Empty or null input just clears the box, with no check.
        if (org.apache.commons.lang.StringUtils.isEmpty(tag)) {
            getView().clearCurrentTagInput();
            return;
        }

        // The check data comes from the whole current form, so every call also rebuilds and
        // re-encrypts the channel.
        ProfanityCheckerData data = buildProfanityCheckerData();
        EmojiAndProfanityHelper.builder()
                .checkEmojiShortNames(false)
                .onEmojiCheckListener(new EmojiBanDialogListenerAlt(this))
                .onProfanityCheckListener(new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckSuccess() {
                        getView().hideProfanityViolationView();

                        // Passing the profanity check does not mean the tag is added:
                        // addKeywordTag may still report onAddTagError or skip a duplicate. The
                        // input is cleared either way.
                        addKeywordTag(tag);
                        getView().clearCurrentTagInput();
                    }

                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned message, @NonNull String profaneWord, int position) {
                        getView().showCurrentTagProfanityViolation(message, profaneWord, position);
                    }
                })
                .build().check(BaseApp.getContext(), tag, data);
    }

    private static boolean validateTag(@NonNull String tag) {
        // Needs one leading "#" or "$" and then at least one letter (any script), digit or
        // underscore. Example: "#q3_sales" passes, while "#", "#two words" and "sales" fail.
        final String TAG_REGEX = "^[#$][\\p{L}0-9_]+$";

        if (tagPattern == null) {
            tagPattern = Pattern.compile(TAG_REGEX);
        }

        final Matcher tagMatcher = tagPattern.matcher(tag);
        return tagMatcher.find() && tag.equals(tagMatcher.group());
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public void setMatchAll(boolean matchAll) {
        this.matchAll = matchAll;
    }

    @Override
    public void onSearchFinished(@NonNull String searchText, @NonNull List<Contact> contacts, @Nullable TraceExecution traceExecution) {
        getView().onContactsFound(contacts);
    }

    /**
     * Sets the signal name and updates the view
     */
    public void setSignalName(String signalName) {
        this.signalName = signalName;
        updateCreateEnabled();
    }

    /**
     * Updates the view with create enabled if there are one or more tags and a non-blank signal name.
     */
    public final void updateCreateEnabled() {
        // Example: one tag with name "   " gives false; one tag with name "Q3" gives true.
        getView().setCreateEnabled(tags.size() > 0 && !org.apache.commons.lang.StringUtils.isBlank(signalName));
    }

    public void onCreateSignalClicked() {
        // Validate signal name for profanity before creation
        checkSignalNameProfanity(signalName, new CreateSignalAction(this));
    }

    public void onEditSignalClicked(@NonNull String channelId) {
        // Validate signal name for profanity before editing
        checkSignalNameProfanity(signalName, new UpdateSignalAction(this, channelId));
    }

    public void updateSignal(@NonNull String channelId, boolean isExternalUpdate) {
        // The original channel keeps its id, creation date, creator id and name, and editable
        // flag. Only the name, rules, match operator and searchable flag come from the form, with
        // keywords encrypted as in buildChannel.
        Channel originalChannel = DataServer.instance().getChannelForId(channelId);
        List<ChannelRule> currentChannelRules = tags;
        List<ChannelRule> encryptedChannelRules = new ArrayList<>();

        for (ChannelRule rule : currentChannelRules) {
            if (rule.getDefinitionType() == ChannelRule.ChannelDefinitionType.KEYWORD) {
                ChannelRule encryptedChannelRule = encryptRule(rule);
                encryptedChannelRules.add(encryptedChannelRule);
            } else {
                encryptedChannelRules.add(rule);
            }
        }

        ChannelRuleGroup.ChannelOperator matchOperator = matchAll ? ChannelRuleGroup.ChannelOperator.ALL : ChannelRuleGroup.ChannelOperator.ANY;
        ChannelRuleGroup ruleGroup = new ChannelRuleGroup(matchOperator, encryptedChannelRules);
        final String creatorId = originalChannel.getCreatorId();
        final String creatorName = originalChannel.getCreatorName();
        long creationDate = originalChannel.getCreationDate();
        final Channel editedChannel = new Channel(channelId, creationDate, signalName, creatorName,
                creatorId, ruleGroup, originalChannel.isEditable(), searchable);

        signalsManager.updateChannel(editedChannel, isExternalUpdate);
    }

    public final boolean hasTag(@NonNull String tagText) {
        if (tagText.charAt(0) == '@') {
            // Same "@" stripping as removeTag. Example: "@Ann Lee" and "Ann Lee" both find a tag
            // whose text is "Ann Lee".
            tagText = tagText.substring(1);
        }

        ChannelRule existingTag = null;
        for (ChannelRule channelRule : tags) {
            if (channelRule.getText().equals(tagText)) {
                existingTag = channelRule;
                break;
            }
        }

        return existingTag != null;
    }

    public final void checkSignalNameProfanity(String signalName, @NonNull Action0 callback) {
        ProfanityCheckerData data = buildProfanityCheckerData();
        // On success the violation view is hidden, loading is shown and callback runs. On failure
        // the name field shows the violation and callback never runs, so nothing is sent.
        EmojiAndProfanityHelper.builder()
                .checkEmojiShortNames(false)
                .onEmojiCheckListener(new EmojiBanDialogListener(this))
                .onProfanityCheckListener(new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckSuccess() {
                        getView().hideProfanityViolationView();
                        getView().showLoading();

                        callback.call();
                    }

                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned message, @NonNull String profaneWord, int position) {
                        getView().showSignalNameProfanityViolation(message, profaneWord, position);
                    }
                })
                .build().check(BaseApp.getContext(), signalName, data);
    }

    @NonNull
    public final ProfanityCheckerData buildProfanityCheckerData() {
        // A fresh Channel is built on every call from the current form state, so the data always
        // matches what would be sent right now.
        Channel channel = buildChannel();

        return ProfanityCheckerData.builder()
                .type(ProfanityCheckerType.SIGNAL)
                .channel(channel)
                .streamId(channel.getChannelId())
                .build();
    }
}
