/*
 * Splits a data response into two paths. On success it reads the contacts entry and passes it to
 * the success action; on error it runs the error action with no argument. VipContactsLoadedAction
 * and VipContactsLoadFailedAction fit these two slots.
 */
package app.vip.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public final class ContactsResponseAction implements Action1<DataResponse> {

    /**
     * Receives the value stored under the contacts key, cast to a contact list.
     */
    public final Action1<List<Contact>> successAction;
    public final Action0 errorAction;

    public ContactsResponseAction(Action1<List<Contact>> successAction, Action0 errorAction) {
        this.successAction = successAction;
        this.errorAction = errorAction;
    }

    @Override
    public void call(DataResponse response) {
        if (!response.isError()) { // success
            successAction.call((List<Contact>) response.get("contacts"));
        } else { // errror
            errorAction.call();
        }
    }
}
