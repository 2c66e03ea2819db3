package app.presentationml.webview;

import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;
import com.torrotra.android.views.presentationml.exceptions.PresentationMLLoadException;

import rx.functions.Action1;

/**
 * Defines the error handler called when an error is thrown when loading the presentationMl to render.
 */
public final class LoadErrorHandler implements Action1 {

    public final PresentationMLWebViewViewModel viewModel;

    @Override
    public final void call(Object error) {
        // Every load failure, whatever its type, is wrapped in PresentationMLLoadException before
        // reaching the view model's handleThrowable.
        this.viewModel.handleThrowable(new PresentationMLLoadException(((Throwable)error)));
    }

    public LoadErrorHandler(PresentationMLWebViewViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
