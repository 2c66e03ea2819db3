/*
 * Hands a finished contact search to the presenter's current view, pairing the results with the
 * query this action was built with.
 */
package app.invitation;

import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.invitation.InviteUsersPresenter;

import java.util.List;

import rx.functions.Action1;

public final class InviteSearchResultsAction implements Action1<List<LocalContact>> {

    public final InviteUsersPresenter presenter;
    /**
     * The query is fixed at construction, so the results still carry the query they were searched
     * for even if the text changed meanwhile.
     */
    public final String query;

    public InviteSearchResultsAction(InviteUsersPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public void call(List<LocalContact> results) {
        presenter.getView().onSearchResults(query, results);
    }
}
