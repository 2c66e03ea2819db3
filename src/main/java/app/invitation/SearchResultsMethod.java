/*
 * Packs a query and its contact results into a proxy method object. Its invoke passes both to
 * onSearchResults on the given invite-users view, the same call that InviteSearchResultsAction
 * makes directly on the presenter's view.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.invitation.IInviteUsersView;

import java.util.List;

public final class SearchResultsMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    public final String query;
    public final List<LocalContact> results;

    public SearchResultsMethod(String query, List<LocalContact> results) {
        this.query = query;
        this.results = results;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.onSearchResults(query, results);
    }
}
