/*
 * Handles the server response to a legal notice action: an error shows a connection toast and
 * keeps the activity open, while success clears the stored legal notice and closes the activity.
 */
package app.ui.listeners;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.LegalNoticeActivity;

public final class LegalNoticeResponseHandler implements rx.functions.Action1 {

    public final LegalNoticeActivity activity;

    public LegalNoticeResponseHandler (LegalNoticeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void call(Object o) {
        // The emitted object must be a DataResponse, and any other type throws ClassCastException.
        BaseDataResponse response = (DataResponse) o;
        if (response.isError()) {
            ToastUtils.showDefaultToast(activity, R.string.str_generic_error_connection);
        } else {
            DataServer.instance().clearLegalNotice();
            activity.finish();
        }
    }
}
