package app.presentationml.webview;

import com.torrotra.android.R;
import com.torrotra.android.views.presentationml.PresentationMLWebViewActivity;

import rx.functions.Action1;

/**
 * Defines the error callback that is called if an error comes from rendering the presentationML in the webview.
 */
public final class RenderErrorHandler implements Action1 {

    public final PresentationMLWebViewActivity activity;

    /**
     * The error argument is never inspected: every rendering failure hides the loading state
     * first, then shows the same dialog under one fixed tag.
     */
    @Override
    public final void call(Object error) {
        this.activity.hideLoading();
        this.activity.showErrorDialog("PRESENTATION_ML_RENDERING_ERROR_DIALOG_TAG", this.activity.getString(R.string.presentation_ml_rendering_error));
    }

    public RenderErrorHandler(PresentationMLWebViewActivity activity) {
        super();
        this.activity = activity;
    }
}
