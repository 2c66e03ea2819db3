package com.torrotra.android.views.toolbar;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toolbar.input.SearchTextAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.conversations.MentionsManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.formatting.ClickableEntitySpan;
import com.torrotra.android.formatting.FormattingReplacerSpan;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.utils.StringUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.composer.ITextComposer;

import java.util.List;

import rx.Subscription;

/**
 * TextParser object that's set as a listener for Text Changes (TextWatcher)
 */
public class TextParser implements TextWatcher, GrowingAutoComplete.OnContactSelectedListener,
        MentionsManager.IMentionsManagerListener {

    @NonNull
    public final GrowingAutoComplete autoComplete;
    @NonNull
    public final ITextComposer composer;
    public int mentionStart; //where the mention '@' starts in the composer text
    @NonNull
    public final MentionsManager mentionsManager;
    @NonNull
    public final Subscription subscription;
    @NonNull
    public final TextPaint entityPaint;
    public Boolean ignoreTextChange = false;

    /**
     * @param composer         Composer
     * @param autoComplete     Autocomplete list of Contacts
     * @param mentionsManager  Manager
     */
    public TextParser(@NonNull GrowingAutoComplete autoComplete,
            @NonNull ITextComposer composer,
            @NonNull MentionsManager mentionsManager) {
        this.mentionsManager = mentionsManager;
        mentionsManager.addListener( this );
        this.autoComplete = autoComplete;
        this.autoComplete.addListener( this );
        this.composer = composer;
        this.composer.addTextChangedListener( this );
        // This debounced subscription stays active until unbind is called.
        this.subscription = SearchableDebouncer.debounceTextWatcher( composer.asEditText() )
                .subscribe( new SearchTextAction( this ) );
        this.entityPaint = ColorsUtil.getEntityTextPaint(BaseApp.getContext());
    }

    /**
     * Inserts the mention into the composer text. Also called when the user selects a suggestion.
     *
     * @param contact The Contact, {@code Contact}
     */
    public final void insertMention( @NonNull final Contact contact, int mentionStart ) {
        // Cleared on entry. It is set again only around setTextKeepingSelection below.
        this.ignoreTextChange = false;

        dismissMention();

        // The cursor position. The range from '@' to here is replaced by the mention.
        int end = this.composer.getSelectionStart();
        if( mentionStart < 0 ) {
            //nothing to replace
            return;
        }
        // When mentionStart is past the cursor, as in addMentionFromShortCut, the mention is
        // inserted at mentionStart and no text is replaced.
        if( mentionStart > end ) {
            //replace nothing, insert at mentionStart
            end = mentionStart;
        }

        // Insert space after mention entity selected.
        String mentionName = new StringBuilder( "@" ).append( contact.getPrettyName() ).append( " " ).toString();

        // use a new SpannableStringBuilder built from the composer text
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder( this.composer.getText() );
        //reapply existing spans since constructing a new SpannableStringBuilder strips all spans.
        TextUtils.copySpansFrom( this.composer.getText(),
                0,
                this.composer.length(),
                FormattingReplacerSpan.class,
                spanBuilder,
                0 );

        //restore clickable spans
        TextUtils.copySpansFrom( this.composer.getText(),
                0,
                this.composer.length(),
                ClickableEntitySpan.class,
                spanBuilder,
                0 );
        //NOTE: we're replacing the '@' as well as any text that has been typed after it.
        spanBuilder.replace( mentionStart, end, mentionName );

        final Entity mentionedEntity = new Entity();
        // For "@Ann " inserted at 3, indexEnd is 3 + 5 - 1 = 7. The span covers "@Ann" at 3 to 6,
        // and the trailing space stays outside it.
        mentionedEntity.indexStart = mentionStart;
        //-1 for the trailing space that we add
        mentionedEntity.indexEnd = mentionStart + mentionName.length() - 1;
        mentionedEntity.entityId = contact.getUserId();
        mentionedEntity.text = new StringBuilder( "@" ).append( contact.getPrettyName() ).toString();
        mentionedEntity.typeString = "USER_FOLLOW";
        mentionedEntity.screenName = contact.getScreenName();
        mentionedEntity.prettyName = contact.getPrettyName();
        mentionedEntity.userType = "lc";

        //apply clickable span
        spanBuilder.setSpan( new ClickableEntitySpan( mentionedEntity, null, entityPaint ),
                mentionedEntity.indexStart,
                mentionedEntity.indexEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        // Don't respond to the text change
        ignoreTextChange = true;
        // ignoreTextChange is true only around this call, so onTextChanged keeps the span that was
        // just added.
        ViewUtils.setTextKeepingSelection( this.composer.asEditText(), spanBuilder );
        ignoreTextChange = false;
    }

    /**
     * Add Mention from ShortCut even Listener
     *
     * @param contact The contact selected from the ShortCut Mention List
     */
    public void addMentionFromShortCut( @NonNull final Contact contact ) {
        // Inserts at the end of the text. If the cursor is earlier, no typed text is replaced.
        insertMention( contact, this.composer.getText().length() );
    }

    @Override
    public void afterTextChanged( Editable s ) {
        // empty
    }

    /**
     * Search in the composer for a mention query - search for @mentions not covered by a {@link ClickableEntitySpan}.
     *
     * @param editable The editable
     * @return String The mention query, anything following @, null if there's no well-formed mention query
     */
    @Nullable
    public final String getMentionQuery( @NonNull Editable editable ) {
        int end = this.composer.getSelectionStart();
        String query = editable.toString();
        // The nearest '@' at or before the cursor, or -1 if there is none.
        mentionStart = query.lastIndexOf( "@", end );

        ClickableEntitySpan[] foundSpans = editable.getSpans( mentionStart, editable.length(), ClickableEntitySpan.class );
        for( ClickableEntitySpan span : foundSpans ) {
            // An '@' inside an existing user mention span does not start a new query.
            if( span.getEntity().getType() == EntityType.USER_MENTION && ( editable.getSpanStart( span ) <= mentionStart ) &&
                    ( editable.getSpanEnd( span ) > mentionStart ) ) {
                mentionStart = -1;
            }
        }

        // Side effect: this also clears the autocomplete, including when called from
        // onMentionsSearchFinished.
        if( this.mentionStart < 0 ) {
            this.mentionStart = -1;
            this.dismissMention();
        }

        // The query is the text between '@' and the cursor. For "hi @jo" with the cursor at 6,
        // mentionStart is 3 and the query is "jo". The cursor right after '@' gives an empty
        // query.
        if( this.mentionStart > -1 && ( end >= this.mentionStart + 1 ) ) {
            return query.substring( this.mentionStart + 1, end );
        }

        return null;
    }

    /**
     * Hide the autocomplete and cancel the mention insertion.
     */
    public final void dismissMention() {
        this.mentionStart = -1;
        this.autoComplete.clear();
    }

    @Override
    public void onContactSelected( @NonNull Contact contact ) {
        // The replacement starts at the last '@' at or before the cursor. If there is none this is
        // -1 and nothing is inserted.
        insertMention(
                contact,
                this.composer.getText().toString().lastIndexOf( '@', this.composer.getSelectionStart() )
        );
    }

    @Override
    public void onMentionsSearchFinished( @Nullable String query,
                                          @NonNull List<Contact> contactList,
                                          boolean maybeMoreResults ) {
        // Results are dropped for a query that no longer matches the text before the cursor, so a
        // late response cannot replace newer suggestions. The call also updates mentionStart.
        if( ( query == null ) || ( !query.equals( getMentionQuery( this.composer.getText() ) ) ) ) {
            return;
        }

        // A one-character query never reserves spinner space, even when more results may come.
        boolean maybeMoreResultsFinal = maybeMoreResults && ( query.length() > 1 );

        autoComplete.setContacts( contactList, maybeMoreResultsFinal );
    }

    /**
     * Listen for changes in the selection indices. If a selection is hit before the current mention start, dismiss it
     *
     * @param selectionStart the start of the selection
     */
    public void onSelectionChanged( int selectionStart ) {
        // Moving the cursor before the '@' ends the current mention query.
        if( selectionStart < this.mentionStart ) {
            dismissMention();
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        // empty
    }

    @Override
    public void onTextChanged( CharSequence sequence, int start, int before, int count ) {
        // Skips the check while insertMention writes text it has already spanned.
        if( ignoreTextChange ) return;

        //check if one of the edits cut a mention in half
        Editable result = composer.getText();

        // Only spans that overlap the changed range [start, start + count) are checked. A user
        // mention whose text no longer equals its entity text loses its span and becomes plain
        // text.
        ClickableEntitySpan[] foundSpans = result.getSpans( start, start + count, ClickableEntitySpan.class );
        for( ClickableEntitySpan span : foundSpans ) {
            if( span.getEntity().getType() == EntityType.USER_MENTION ) {
                CharSequence spanText = sequence.subSequence( result.getSpanStart( span ), result.getSpanEnd( span ) );
                if( StringUtils.contentNotEquals( spanText, span.getEntity().text ) ) {
                    result.removeSpan( span );
                }
            }
        }
    }

    /**
     * Unsubscribe from the debounced composer text search.
     */
    public void unbind() {
        RxUtils.unsubscribeSafely( this.subscription );
    }
}
