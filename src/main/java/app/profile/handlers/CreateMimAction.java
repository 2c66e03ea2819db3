/*
 * Action that takes no arguments: it looks up the presenter's profile contact synchronously from
 * DataServer and asks the presenter's createStreamManager to create a MIM with that contact as its
 * only member.
 */
package app.profile.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.ProfilePresenter;

import java.util.Collections;

import rx.functions.Action0;

public final class CreateMimAction implements Action0 {
    public final ProfilePresenter presenter;

    public CreateMimAction(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        // seeking for the correct contact
        Contact user = DataServer.instance().getContact(presenter.userId);
        // singletonList gives an immutable one-element list.
        presenter.createStreamManager.createMIM(Collections.singletonList(user));
    }
}
