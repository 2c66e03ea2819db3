/*
 * Keeps a DLP message string and passes it to a create-post view's showDlpBadRequest when invoked
 * with that view.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ICreatePostView;

public final class DlpBadRequestCall implements IBaseView.Proxy.Method {

    public final String dlpMessage;

    public DlpBadRequestCall(String dlpMessage) {
        this.dlpMessage = dlpMessage;
    }

    @Override
    public void invoke(Object v) {
        ((ICreatePostView) v).showDlpBadRequest(dlpMessage);
    }
}
