package app.vip.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.List;

import m.c0.a_2;
import m.c0.b_2;

/**
 * Routes a response by isError(). Success passes the "contacts" value on, and errors call
 * errorAction with no details.
 */
public final class ContactsResponseAction implements b_2<DataResponse<List<Contact>>> {

    public final b_2<List<Contact>> successAction;
    public final a_2 errorAction;

    public ContactsResponseAction(b_2<List<Contact>> successAction, a_2 errorAction) {
        this.successAction = successAction;
        this.errorAction = errorAction;
    }

    @Override
    public void call(DataResponse<List<Contact>> response) {
        if (!response.isError()) { // success
            // Only the List type is checked at runtime, not the element types.
            successAction.call((List<Contact>) response.get("contacts"));
        } else { // errror
            errorAction.call();
        }
    }
}
