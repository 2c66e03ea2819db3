/*
 * Assembles the conversation composer bar: a text composer, a send button, a thumbs-up quick
 * button, an emoji keyboard managed by EmojiKeyboardHelper, and a profanity warning view. It
 * registers itself as a TextWatcher on the composer, so text edits and the three state flags
 * decide in updateSendButton whether the thumbs-up or the send button shows. Send clicks,
 * thumbs-up clicks and text changes are reported to IConversationToolbarListener; the send and
 * text-change paths call it without a null check, so setListener has to come before input starts.
 * bind reads streamId, so setStreamId comes first.
 */
package com.torrotra.android.views.toolbar;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toolbar.input.ToolbarPasteSource;

import com.torrotra.android.R;
import com.torrotra.android.base.ClearSpanTextWatcher;
import com.torrotra.android.conversations.ConversationMentionsManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.emoji.EmojizerUtils;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.profanity.ProfanitySpan;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.composer.ITextComposer;
import com.torrotra.android.views.layout.ProfanityViolationView;
import com.torrotra.emoji.EmojiView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ConversationToolbar extends LinearLayout implements View.OnClickListener, TextWatcher {

    public ITextComposer textComposer;
    public ProfanityViolationView profanityViolationView;
    public ImageView sendButton;
    public TextView emojiButton;
    public ImageView emojiKeyboardButton;
    public EmojiView emojiView;
    /**
     * Defaults keep quick actions off, so the thumbs-up button cannot appear until
     * allowQuickActions(true) is called.
     */
    public boolean sendButtonEnabled = true;
    public boolean quickActionsAllowed = false;
    public boolean emojisEnabled = true;

    /**
     * Evaluated once when the class loads and reused for the button label and the emoji click
     * callback.
     */
    public static final String thumbsUpEmojiString = EmojizerUtils.emojize(":thumbsup:")
                                                                   .getEmojiString();

    public IConversationToolbarListener listener;

    public EmojiKeyboardHelper emojiKeyboardHelper;

    /**
     * Read only in bind, where it creates the mentions manager.
     */
    public String streamId;

    public ConversationToolbar(Context context) {
        super(context);
        init();
    }

    public ConversationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        CustomLayoutInflaterFactory.from(getContext())
                                   .inflate(R.layout.conversation_toolbar, this);
        // In the layout editor only the inflation runs, so every field below stays null there.
        if (isInEditMode()) {
            return;
        }

        sendButton = findViewById(R.id.toolbar_send);
        textComposer = (ITextComposer) findViewById(R.id.toolbar_edit_text);
        profanityViolationView = findViewById(R.id.profanity_view);
        emojiKeyboardButton = findViewById(R.id.toolbar_emoji_keyboard_button);
        emojiView = findViewById(R.id.toolbar_emoji_keyboard);
        emojiKeyboardHelper = new EmojiKeyboardHelper(emojiView, textComposer,
                                                      emojiKeyboardButton);

        // Starts disabled until updateSendButton evaluates the text and the flags.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        emojiButton = findViewById(R.id.emoji_btn);
        emojiButton.setOnClickListener(this);

        textComposer.addTextChangedListener(this);

        // A second watcher is added after this one to clear profanity spans as the user edits.
        textComposer.addTextChangedListener(new ClearSpanTextWatcher<>(ProfanitySpan.class, profanityViolationView));
        textComposer.setPasteDataSource(new ToolbarPasteSource(this));
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        textComposer.addTextChangedListener(textWatcher);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // At 15000 characters or more, every text change shows the limit toast again; the text
        // itself is not shortened here.
        if (editable.length() >= 15000){
            ToastUtils.showMessageLengthLimitReached(getContext(), 15000);
        }
    }

    public void allowQuickActions(boolean allowed) {
        quickActionsAllowed = allowed;
        updateSendButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * updateSendButton updates the ImageView button to be send or emoji. This is a toggle based on events.
     */
    public final void updateSendButton(){
        // The thumbs-up is shown only when all three flags are true and the text is empty; for
        // example, with quick actions allowed and "hi" typed, the send button shows instead.
        if (emojisEnabled && quickActionsAllowed && sendButtonEnabled && StringUtils.isEmpty(getText().toString())) {
            sendButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
            emojiButton.setText(thumbsUpEmojiString);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.GONE);
            // update the state of the facade enable so it is in sync with the state
            // of the send button
            boolean isEnabled = sendButtonEnabled && textComposer.hasValidTextLength();
            sendButton.setEnabled(isEnabled);
            sendButton.setClickable(isEnabled);
            // color
            sendButton.setImageResource(R.drawable.ic_send_button);
            // The tint follows the enabled state that was just set: primary color when enabled,
            // gray otherwise.
            sendButton.setColorFilter(getContext().getResources().getColor(sendButton.isEnabled() ? R.color.colorPrimary : R.color.disabled_gray));
        }
    }

    public void bind(@NonNull GrowingAutoComplete typeahead) {
        // A new mentions manager is created on each bind from the current streamId.
        ConversationMentionsManager mentionsManager = new ConversationMentionsManager(streamId);
        textComposer.bind(typeahead, mentionsManager);
    }

    public void clearTypedMessage() {
        // Clearing the text fires onTextChanged, which updates the buttons.
        textComposer.setText(null);
    }

    public void enableSendButton(boolean enable) {
        sendButtonEnabled = enable;
        updateSendButton();
    }

    @NonNull
    public List<Entity> getMentions() {
        return textComposer.getMentions();
    }

    @NonNull
    public Editable getText() {
        return textComposer.getText();
    }

    public ITextComposer getTextComposer() { return textComposer; }

    @NonNull
    public Editable getTextForMessage() {
        return textComposer.getTextForMessage();
    }

    public void hideEmojiKeyboard() {
        emojiKeyboardHelper.hideEmojiKeyboard();
    }

    public void hideProfanityViolationView() {
        profanityViolationView.hide();
    }

    public boolean isShowingEmojiKeyboard() {
        return emojiKeyboardHelper.isShowingEmojiKeyboard();
    }

    public void mention(Contact contact) {
        textComposer.mention(contact);
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            String expectedText = getText().toString();
            // Text that is empty or only whitespace is not sent; otherwise the listener receives
            // the raw text, the message form of the text, and the mentions.
            if (StringUtils.isNotBlank(expectedText)) {
                listener.onSendClick(expectedText, getTextForMessage().toString(), getMentions());
            }
        } else if (view == emojiButton && listener != null) {
            listener.onEmojiClick(thumbsUpEmojiString);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Update the send button
        // If whitespace/delete was added or removed
        if (before == 0 || count == 0) {
            updateSendButton();
        }
        // Unlike the button update, the listener is notified on every change.
        listener.onTextChanged();
    }

    public void persistRecentEmoji() {
        emojiKeyboardHelper.persistRecentEmoji();
    }

    /**
     * On Conversation State Bar enabled and read only updated
     */
    public void setConversationBarState(final boolean enabled,
                                        final boolean isReadOnly) {
        // enableSendButton and allowQuickActions each call updateSendButton, so the buttons
        // reflect the final state; quick actions need the bar enabled and not read-only.
        textComposer.enable(enabled);
        emojiKeyboardHelper.setInputEnabledEnabled(enabled);
        enableSendButton(enabled);
        allowQuickActions(enabled && !isReadOnly);
    }

    public void setEmojisEnabled(boolean enableEmojis){
        emojisEnabled = enableEmojis;
        // The helper is updated before the buttons are refreshed, so the thumbs-up visibility
        // follows the new flag.
        emojiKeyboardHelper.setEmojiKeyboardEnabled(enableEmojis);
        updateSendButton();
    }

    public void setListener(IConversationToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Setter for the initial message of the composer.
     */
    public void setMessage(final Message eventMessage, final Spanned annotatedMessage) {
        textComposer.setMessage(eventMessage, annotatedMessage);
    }

    public void setSpannableTypedMessage(@Nullable Spanned spanned) {
        // Both typed-message setters go through the composer's underlying EditText instead of the
        // ITextComposer interface.
        ViewUtils.setTextKeepingSelection(textComposer.asEditText(), spanned);
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTypedMessage(@Nullable String text) {
        ViewUtils.setTextKeepingSelection(textComposer.asEditText(), text);
    }

    public void setUpForActivity(Activity activity) {
        emojiKeyboardHelper.setParentActivity(activity);
    }

    public void showEmojiKeyboard() {
        emojiKeyboardHelper.showEmojiKeyboard();
    }

    public void showProfanityViolationView(String word, int numAttempted) {
        profanityViolationView.show(word, numAttempted);
    }

    public void toggleEmojiKeyboard() {
        emojiKeyboardHelper.toggleBetweenEmojiAndSoftKeyboard();
    }

    public interface IConversationToolbarListener {
        @Nullable
        Message getPastedMessage();

        void onEmojiClick(@NonNull String emoji);

        void onSendClick(@NonNull String expectedText, @NonNull String messageBody, @NonNull List<Entity> mentions);

        void onTextChanged();
    }

}
