/*
 * An emoji edit text based on GDEmojiEditText that serves as a message composer. Every
 * ITextComposer method is forwarded to one TextComposerInjection, which holds the composer
 * behaviour. The helper is made on first use from this view and getSuperEditText(), so it exists
 * whichever method is called first.
 */
package com.torrotra.android.views.composer;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.conversations.MentionsManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.views.toolbar.GrowingAutoComplete;
import com.torrotra.emoji.GDEmojiEditText;

import java.util.List;

public final class GDTextComposer extends GDEmojiEditText implements ITextComposer {
    /**
     * Stays null until getEditTextInjection first runs. Code should go through that getter rather
     * than read this field directly.
     */
    @Nullable
    public TextComposerInjection editTextInjection;

    public GDTextComposer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(@NonNull GrowingAutoComplete autoComplete, @NonNull MentionsManager mentionsManager) {
        // Mention autocomplete is wired inside the injection, and this view only passes the two
        // collaborators along.
        getEditTextInjection().bind(autoComplete, mentionsManager);
    }

    @Override
    public void enable(boolean enable) {
        getEditTextInjection().enable(enable);
    }

    @Override
    @NonNull
    public List<Entity> getMentions() {
        return getEditTextInjection().getMentions();
    }

    @Override
    @NonNull
    public Editable getTextForMessage() {
        // The text to send is built by the injection, not read straight from the base edit text.
        return getEditTextInjection().getTextForMessage();
    }

    @Override
    public boolean hasValidTextLength() {
        return getEditTextInjection().hasValidTextLength();
    }

    @Override
    public void init(@Nullable AttributeSet attrs) {
        // Attributes are given to the injection first, and only then does the base init run.
        getEditTextInjection().loadAttributes(attrs);
        super.init(attrs);
    }

    @Override
    public void mention(@NonNull Contact contact) {
        getEditTextInjection().mention(contact);
    }

    @Override
    public void setMessage(@Nullable Message editMessage, @Nullable Spanned spannedMessage) {
        // Both arguments may be null, and the injection decides how to show them.
        getEditTextInjection().setMessage(editMessage, spannedMessage);
    }

    @Override
    public void setPasteDataSource(@NonNull TextComposerInjection.PasteDataSource source) {
        getEditTextInjection().setPasteDataSource(source);
    }

    @Override
    public void setTextActionModeCallback(@NonNull TextComposerInjection.TextActionModeCallback callback) {
        getEditTextInjection().setTextActionModeCallback(callback);
    }

    @NonNull
    @Override
    public TextComposerInjection getEditTextInjection() {
        if (editTextInjection == null) {
            // Built from this view and the base edit text that getSuperEditText returns.
            editTextInjection = new TextComposerInjection(GDTextComposer.this, getSuperEditText());
        }
        return editTextInjection;
    }
}
