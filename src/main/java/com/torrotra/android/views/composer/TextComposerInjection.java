package com.torrotra.android.views.composer;

import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.conversations.MentionsManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.entity.EntityTagMatcher;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.StringUtils;
import com.torrotra.android.views.edittext.IEditTextFinalMethods;
import com.torrotra.android.views.edittext.IEditTextOverrides;
import com.torrotra.android.views.toolbar.GrowingAutoComplete;
import com.torrotra.android.views.toolbar.TextParser;
import com.torrotra.emoji.EmojiEditTextInjection;

import java.util.List;

/**
 * Composer edit text that parses mentions through textParser, formats loaded and pasted messages,
 * and caps input at 15000 characters. textParser stays null until bind() runs.
 */
public class TextComposerInjection extends EmojiEditTextInjection implements ITextComposer{

    public TextParser textParser;
    public MessageFormatterChain interactiveFormatterChain;
    public MessageFormatterChain textFormatterChain;
    public PasteDataSource pasteDataSource;
    /**
     * Formatted text prepared by onTextContextMenuItem for the next paste. PasteInputFilter uses
     * it once and then resets it to null.
     */
    public CharSequence pastedText;


    public interface TextActionModeCallback {

        /**
         * Called when context menu is created
         * @param mode
         *          {@link ActionMode} ActionMode
         * @param menu
         *          {@link Menu} menu
         * @return boolean
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu);
    }

    /**
     * Runs the given TextActionModeCallback before whatever callback was installed earlier. The
     * other three callbacks go only to the wrapped one.
     */
    public static class TextActionModeCallbackWrapper implements ActionMode.Callback {
        @Nullable
        public final ActionMode.Callback wrappedCallback;

        @NonNull
        public final TextActionModeCallback callback;


        public TextActionModeCallbackWrapper(TextActionModeCallback callback, ActionMode.Callback wrappedCallback) {
            this.callback = callback;
            this.wrappedCallback = wrappedCallback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // A false result cancels the action mode, so the wrapped callback never sees
            // onCreateActionMode.
            if(!callback.onCreateActionMode(mode, menu)){
                return false;
            }

            if(wrappedCallback != null){
                return wrappedCallback.onCreateActionMode(mode, menu);
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            if(wrappedCallback != null){
                return wrappedCallback.onPrepareActionMode(mode, menu);
            }

            // With no wrapped callback, this reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if(wrappedCallback != null){
                return wrappedCallback.onActionItemClicked(mode, item);
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            if(wrappedCallback != null){
                wrappedCallback.onDestroyActionMode(mode);
            }
        }
    }

    /**
     * Creates a {@link TextComposerInjection} with the given IEditTextOverrides and IEditTextFinalMethods
     * @param finalMethods
     *          {@link IEditTextFinalMethods} finalMethods
     * @param overrides
     *          {@link IEditTextOverrides} overrides
     */

    public TextComposerInjection(@NonNull IEditTextFinalMethods finalMethods, @NonNull IEditTextOverrides overrides) {
        super(finalMethods, overrides);
    }

    /**
     * Binds the {@link #textParser} with the autocompleteList
     *
     * @param autocompleteList
     *          {@link GrowingAutoComplete} autocompleteList
     * @param mentionsManager
     *          {@link MentionsManager} mentionsManager
     */
    @Override
    public void bind(@NonNull GrowingAutoComplete autocompleteList, @NonNull MentionsManager mentionsManager) {
        // Replaces any earlier parser. mention() and onDetachedFromWindow use textParser without a
        // null check, so bind must run before either.
        textParser = new TextParser(autocompleteList, this, mentionsManager);
    }
    /**
     * Enables or disables the composer and shows the matching hint.
     */
    @Override
    public void enable(boolean enable) {
        setEnabled(enable);
        String placeholder = enable ?
                getContext().getString(R.string.str_message_toolbar_placeholder):
                getContext().getString(R.string.str_message_toolbar_disabled);
        setHint(placeholder);
    }

    @Override
    public int getExtendedPaddingBottom() {
        return getCompoundPaddingBottom();
    }

    @Override
    public int getExtendedPaddingTop() {
        return getCompoundPaddingTop();
    }

    /**
     * Gets the mentions found in the text for message
     * @return mentions
     *              {@link List<Entity>}
     */
    @NonNull
    @Override
    public List<Entity> getMentions() {
        // Mentions come from the deformatted message text, so each call runs the full
        // getTextForMessage pipeline.
        return MessageFormatterChain.getMentionsFromText(getTextForMessage());
    }

    /**
     * Formats the text and deformats it for usage purposes
     * @return text for using
     *              {@link Editable}
     */
    @NonNull
    @Override
    public Editable getTextForMessage() {
        // clone because we are deformatting it.
        SpannableStringBuilder editable = StringUtils.cloneAndTrim(getText());
        // Mentions already present as spans are combined with entity tags matched in the plain
        // string, and both go into the interactive chain.
        List<Entity> mentions = MessageFormatterChain.getMentionsFromText(editable);
        mentions.addAll(EntityTagMatcher.getMatches(editable.toString()));
        interactiveFormatterChain.format(editable, mentions);
        // Deformat runs after format and only on the copy, so the text shown in the composer is
        // left unchanged.
        MessageFormatterChain.deformat(editable);
        return editable;
    }

    /**
     * check if the text length is valid and not blank
     */
    @Override
    public boolean hasValidTextLength() {
        String text = getText().toString();

        // Text that is only whitespace counts as invalid, whatever its length.
        boolean isTextValid = org.apache.commons.lang.StringUtils.isNotBlank(text);

        // Keep this limit equal to the LengthFilter value in init.
        return isTextValid && getText().length() <= 15000;
    }

    @Override
    public void init() {
        super.init();

        TextPaint paint = ColorsUtil.getEntityTextPaint(getContext());
        // Both chains are built with the same entity text paint.
        textFormatterChain = MessageFormatterChain.textFormattingChain(paint);
        interactiveFormatterChain = MessageFormatterChain.interactiveMessageChain(paint, null);
        // Filters are applied in array order, so the length filter runs after the paste filter.
        setFilters(new InputFilter[]{new PasteInputFilter(), new InputFilter.LengthFilter(15000)});
    }

    /**
     * A value of -1 or 0 turns off the extra partial line in onMeasure.
     */
    public float topLineFraction = -1;

    public void loadAttributes(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TextComposer, 0, 0);
        try {
            // The default of -1 keeps the extra height off when the attribute is absent.
            topLineFraction = a.getFloat(R.styleable.TextComposer_topLineFractionToShow,-1);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }
    }

    /**
     * Sets  the {@link Contact} contact into the {@link #textParser}
     *
     * @param contact
     *          {@link Contact} contact
     */
    @Override
    public void mention(@NonNull Contact contact) {
        textParser.addMentionFromShortCut(contact);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textParser.unbind();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // show a fraction of the line above when the text exceeds the max lines
        if (topLineFraction > 0 && getMaxLines() > 0 && getLineCount() > getMaxLines() ) {
            // Example: a measured height of 300, line height 40 and fraction 0.5 give 320. The
            // cast truncates any fractional pixel.
            int additionalHeight = (int)(getMeasuredHeight() + getLineHeight() * topLineFraction);
            setMeasuredDimensionPublic(getMeasuredWidth(), additionalHeight);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Selection can change before bind() has created the parser.
        if(textParser != null){
            textParser.onSelectionChanged(selStart);
        }
    }

    public class PasteInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence res = null;
            // A null return keeps the incoming text as is. A non-null return replaces the whole
            // inserted range with pastedText, whatever the source was.
            if(pastedText != null) {
                res = pastedText;

                // After the input filter paste are made the pastedText variable is set to null
                // aiming to set a formatted text. This is necessary because on paste event occurs
                // the input filter immediately sees an event changing the text with the raw paste.
                pastedText = null;
            }
            return res;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // pastedText must be set before super handles the paste, because that insertion is what
        // runs the filter. When there is no message, the raw clipboard text is pasted.
        // pasteDataSource must be set before any paste action.
        if(id == android.R.id.paste){
            Message pastedMessage = pasteDataSource.getPastedMessage();
            if(pastedMessage != null) {
                pastedText = MessageFormatterChain.nonInteractableChain().format(pastedMessage);
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setPasteDataSource(@NonNull PasteDataSource pasteDataSource) {
        this.pasteDataSource = pasteDataSource;
    }

    @Override
    public void setTextActionModeCallback(@NonNull TextActionModeCallback callback){
        // Each call wraps the callback that is currently installed, so repeated calls nest
        // wrappers and the callback runs once per layer.
        setCustomSelectionActionModeCallback(new TextActionModeCallbackWrapper(callback, getCustomSelectionActionModeCallback()));
        setCustomInsertionActionModeCallback(new TextActionModeCallbackWrapper(callback, getCustomInsertionActionModeCallback()));
    }


    /**
     * Formats the {@link Message} message and sets it as text, preceded by the
     * {@link Spanned} cs when it is given.
     * @param message
     *          {@link Message} message
     * @param cs
     *          {@link Spanned} prefix
     */
    @Override
    public void setMessage(@Nullable Message message, @Nullable Spanned cs) {
        // A null message leaves the current text untouched, including any prefix.
        if(message == null){
            return;
        }

        CharSequence charSequence = textFormatterChain.format(message);
        Spanned spanned = new SpannableString(charSequence);
        // The prefix comes first. TextUtils.concat keeps the spans of both parts.
        setText(cs != null ? (Spanned) TextUtils.concat(cs, spanned) : spanned);

    }

    /**
     * Supplies the message behind a paste. A null result means a plain clipboard paste.
     */
    public interface PasteDataSource{
        @Nullable
        Message getPastedMessage();
    }

}
