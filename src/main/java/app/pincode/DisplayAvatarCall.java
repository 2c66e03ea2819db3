/*
 * Holds a contact and, when invoked with a pin-code view, asks that view to display the contact's
 * avatar. The argument must be an IPinCodeView or the cast fails.
 */
package app.pincode;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.pincode.IPinCodeView;

public final class DisplayAvatarCall implements IBaseView.Proxy.Method {
    public final Contact contact;

    public DisplayAvatarCall(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void invoke(Object v) {
        ((IPinCodeView) v).displayAvatar(contact);
    }
}
