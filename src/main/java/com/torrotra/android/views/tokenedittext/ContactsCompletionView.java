/*
 * Provides a token (chip) input for contacts built on the TokenCompleteTextView library, where
 * each chosen Contact is drawn by getViewForObject as an inflated view showing its pretty name, or
 * its email when the name is empty, plus an avatar loaded through AvatarManager. Free text that is
 * not matched to a suggestion becomes a Contact whose only set field is the email, via
 * defaultObject. performCompletion lets callers insert a specific contact, either by adding it
 * directly or by running the base completion against a one-item adapter. Editor actions are first
 * handed to an optional listener, and Done then hides the keyboard.
 */
package com.torrotra.android.views.tokenedittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.utils.AndroidUtils;
import com.torrotra.android.utils.image.AvatarManager;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<Contact> {

    /**
     * Optional; onEditorAction checks it for null before forwarding, so it may stay unset.
     */
    public ContactsCompletionViewListener listener;

    public ContactsCompletionView(Context context) {
        super(context);
        init();
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public String currentCompletionText() {
        return super.currentCompletionText();
    }

    /**
     * Called from every constructor so that views built in code and from XML get the same token
     * click style and threshold.
     */
    public final void init() {
        setTokenClickStyle(TokenClickStyle.Select);
        setThreshold(0);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // The listener sees every editor action, including Done, before this view decides whether
        // to consume it.
        if (listener != null) {
            listener.onEditorAction(view, actionId, keyEvent);
        }

        // Done hides the keyboard and returns true to consume the action; any other action returns
        // false so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AndroidUtils.hideKeyboard(view);
            return true;
        }

        return false;
    }

    public void performCompletion(@Nullable String typedMessage, Contact contact) {
        // With no typed text (null or empty) there is nothing to replace, so the contact is simply
        // appended as a token.
        if (TextUtils.isEmpty(typedMessage)) {
            addObjectAsync(contact);
        } else {
            // Otherwise a one-item adapter is installed so that the base completion uses this
            // contact in place of the typed text; the adapter is cleared right after so it does
            // not remain as the suggestion source.
            Contact[] autoCompleteContact = new Contact[]{contact};
            setAdapter(new ArrayAdapter<>(getContext(), 0, autoCompleteContact));
            performCompletion();
            setAdapter(null);
        }

        // Focus is requested on both paths so the user can keep typing after the insertion.
        requestFocus();
    }

    public void setContactsCompletionViewListener(ContactsCompletionViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Contact defaultObject(String completionText) {
        Contact contact = new Contact();
        contact.setEmail(completionText);

        return contact;
    }

    @Override
    public View getViewForObject(Contact contact) {
        Context context = getContext();
        LayoutInflater inflater = CustomLayoutInflaterFactory.from(context);

        // Passing the parent supplies layout params for the inflated root, while attachToRoot is
        // false because the token library places the view itself.
        LinearLayout tokenView = (LinearLayout) inflater.inflate(R.layout.localcontact_token, (ViewGroup) getParent(), false);
        String prettyName = contact.getPrettyName();
        // Contacts made by defaultObject carry only an email, so for them the email becomes the
        // label.
        if (TextUtils.isEmpty(prettyName)) {
            prettyName = contact.getEmail();
        }
        TextView name = ((TextView) tokenView.findViewById(R.id.name));
        name.setText(prettyName);

        ImageView userAvatar = (ImageView) tokenView.findViewById(R.id.contact_avatar);

        AvatarManager.getInstance().loadAvatarForContact(userAvatar, userAvatar.getContext(), contact);

        return tokenView;
    }

    public interface ContactsCompletionViewListener {
        void onEditorAction(TextView view, int actionId, KeyEvent keyEvent);
    }
}
