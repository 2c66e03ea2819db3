/*
 * Stand-in for the TokenAutoComplete library (com.splitwise:tokenautocomplete 3.x, not served by
 * the registries here). Written for this project from its callers: a text field holding a list of
 * token objects, each shown as a text span, plus the text being typed after the last token. Typed
 * text becomes a token at a split character (',' or ';') or at the keyboard's Done action.
 * Only the members the app calls exist.
 */
package com.tokenautocomplete;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends AppCompatMultiAutoCompleteTextView
        implements TextView.OnEditorActionListener {

    /** What a tap on a token does. */
    public enum TokenClickStyle { None, Delete, Select, SelectDeselect }

    /** Told when tokens are added, removed, or refused. */
    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);

        void onTokenIgnored(T token);
    }

    /** Marks the text of one token and holds its object. */
    private static final class TokenSpan extends ForegroundColorSpan {
        final Object token;

        TokenSpan(Object token, int color) {
            super(color);
            this.token = token;
        }
    }

    /** Characters that end the typed text of a token. */
    private static final String SPLIT_CHARS = ",;";

    private final List<T> objects = new ArrayList<>();
    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private boolean allowCollapse = true;
    private CharSequence prefix = "";

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnEditorActionListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                splitTypedText(text);
            }
        });
    }

    /** The object for typed text that matches no suggestion. */
    protected abstract T defaultObject(String completionText);

    /** The view a token is shown as. */
    protected abstract View getViewForObject(T object);

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        this.tokenClickStyle = style;
    }

    /** Whether the tokens may fold to one line while the field has no focus. */
    public void allowCollapse(boolean allowCollapse) {
        this.allowCollapse = allowCollapse;
    }

    /** A fixed text shown before the tokens, such as "To: "; typed text and tokens follow it. */
    public void setPrefix(CharSequence prefix) {
        Editable text = getText();
        int oldLength = Math.min(this.prefix.length(), text.length());
        this.prefix = prefix;
        text.replace(0, oldLength, prefix);
    }

    public List<T> getObjects() {
        return new ArrayList<>(objects);
    }

    /** The text typed after the last token. */
    public String currentCompletionText() {
        Editable text = getText();
        return text == null ? "" : text.subSequence(tokensEnd(text), text.length()).toString().trim();
    }

    public void addObjectAsync(final T object) {
        post(() -> addObject(object, ""));
    }

    public void removeObjectAsync(final T object) {
        post(() -> removeObject(object));
    }

    public void clearAsync() {
        post(() -> {
            for (T object : new ArrayList<>(objects)) {
                removeObject(object);
            }
        });
    }

    /** Turns the typed text into a token: the first suggestion, else the default object. */
    @Override
    public void performCompletion() {
        String completion = currentCompletionText();
        ListAdapter adapter = getAdapter();
        T object;
        if (adapter != null && adapter.getCount() > 0) {
            @SuppressWarnings("unchecked") T first = (T) adapter.getItem(0);
            object = first;
        } else if (completion.length() > 0) {
            object = defaultObject(completion);
        } else {
            return;
        }
        addObject(object, completion);
    }

    /** The keyboard's action: Done completes the typed text, then the editor action listener is told. */
    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            performCompletion();
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    /** Typed text up to a split character becomes a token; the split character goes, what follows stays typed. */
    private void splitTypedText(Editable text) {
        int start = tokensEnd(text);
        for (int i = start; i < text.length(); i++) {
            if (SPLIT_CHARS.indexOf(text.charAt(i)) >= 0) {
                CharSequence rest = text.subSequence(i + 1, text.length()).toString();
                text.delete(i, text.length());
                performCompletion();
                text.append(rest);
                return;
            }
        }
    }

    private void addObject(T object, String replacedText) {
        if (object == null || objects.contains(object)) {
            if (listener != null) {
                listener.onTokenIgnored(object);
            }
            return;
        }
        Editable text = getText();
        int start = tokensEnd(text);
        text.delete(start, text.length());
        View view = getViewForObject(object);
        TextView labelView = firstTextView(view);
        CharSequence label = labelView != null ? labelView.getText() : String.valueOf(object);
        SpannableString tokenText = new SpannableString(label + ", ");
        tokenText.setSpan(new TokenSpan(object, getCurrentTextColor()), 0, tokenText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(tokenText);
        objects.add(object);
        if (listener != null) {
            listener.onTokenAdded(object);
        }
    }

    private void removeObject(T object) {
        Editable text = getText();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            if (span.token.equals(object)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.delete(start, end);
            }
        }
        if (objects.remove(object) && listener != null) {
            listener.onTokenRemoved(object);
        }
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int tokensEnd(Editable text) {
        int end = Math.min(prefix.length(), text.length());
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        return end;
    }
}
