package app.presentationml.webview;

import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;

import rx.functions.Func1;
import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Defines the filter function for the results of people search, compares the returned search query with the most recent
 * search query to filter the obsolete results, where an obsolete result is one that has been returned for a search
 * query which is not the most recent.
 */
public final class PeopleSearchFilterFunc implements Func1 {

    public final PresentationMLWebViewViewModel viewModel;
    public final String query;

    @Override
    public final Object call(Object results) {
        String errorMessage = "Erroring people search because a most recent request has already been returned";
        // The query is captured when the request starts. If searchQuery has since changed, these
        // results are stale and become an error. A null query here throws NullPointerException.
        return this.query.equals(this.viewModel.searchQuery.get()) ? ScalarSynchronousObservable.create(results) : Observable.error(new Throwable(errorMessage));
    }

    public PeopleSearchFilterFunc(PresentationMLWebViewViewModel viewModel, String query) {
        super();
        this.viewModel = viewModel;
        this.query = query;
    }
}
