/*
 * Gives the two composer edit texts, each built on a different emoji base class, one shared type,
 * so callers can hold either. The paste and text-action hooks use types nested in
 * TextComposerInjection.
 */
package com.torrotra.android.views.composer;

import android.text.Editable;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.conversations.MentionsManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.views.edittext.IEditText;
import com.torrotra.android.views.toolbar.GrowingAutoComplete;
import com.torrotra.emoji.IEmojiEditText;

import java.util.List;

/**
 * Message composer operations on top of IEmojiEditText and the edit text methods (IEditText).
 * TextComposer and GDTextComposer implement it by forwarding to TextComposerInjection.
 */
public interface ITextComposer extends IEmojiEditText, IEditText {
    /**
     * Connects the composer to the autocomplete view and the mentions manager.
     */
    void bind(@NonNull GrowingAutoComplete autoComplete, @NonNull MentionsManager mentionsManager);

    /**
     * Turns composer input on or off.
     */
    void enable(boolean enable);

    @NonNull
    List<Entity> getMentions();

    /**
     * The text prepared for sending, as opposed to the raw field contents.
     */
    @NonNull
    Editable getTextForMessage();

    /**
     * Reports whether the current text length is acceptable for sending.
     */
    boolean hasValidTextLength();

    void mention(@NonNull Contact contact);

    /**
     * Loads a message into the composer. Either the message or its spanned text may be null.
     */
    void setMessage(@Nullable Message editMessage, @Nullable Spanned spannedMessage);

    /**
     * Sets the source used when content is pasted.
     */
    void setPasteDataSource(@NonNull TextComposerInjection.PasteDataSource source);

    void setTextActionModeCallback(@NonNull TextComposerInjection.TextActionModeCallback callback);
}
