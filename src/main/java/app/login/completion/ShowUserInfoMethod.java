/*
 * Captures a contact and, when invoked, casts the target to ILoginCompletionView and calls
 * showUserInfo with that contact. A target of any other type throws ClassCastException.
 */
package app.login.completion;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.login.logincompletion.ILoginCompletionView;

public final class ShowUserInfoMethod implements IBaseView.Proxy.Method {

    public final Contact contact;

    public ShowUserInfoMethod(final Contact contact) {
        this.contact = contact;
    }

    @Override
    public void invoke(final Object target) {
        final ILoginCompletionView view = (ILoginCompletionView) target;
        view.showUserInfo(contact);
    }
}
