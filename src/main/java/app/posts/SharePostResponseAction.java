/*
 * Handles the server's reply to a share request. An error reply reports sharePostFailed to the
 * manager's listeners. On status 451 it first sends an EF violation notice with the response
 * message. A success marks the message shared, raises its share count, stores it through
 * DataServer and reports sharePostAcked with the detail.
 */
package app.posts;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.posts.PostInteractionManager;

import rx.functions.Action1;

public final class SharePostResponseAction implements Action1 {
    public final PostInteractionManager manager;
    public final MessageDetail detail;
    public final Message message;

    public SharePostResponseAction(PostInteractionManager manager,
                                   MessageDetail detail, Message message) {
        this.manager = manager;
        this.detail = detail;
        this.message = message;
    }

    @Override
    public void call(Object value) {
        DataResponse dataResponse = (DataResponse) value;
        if (dataResponse.isError()) {
            // status 451: show the violation message carried by the response
            if (dataResponse.getStatusCode() == 451) {
                String responseMessage = dataResponse.getString("response_message");
                manager.allListeners().showEFViolation(detail, responseMessage);
            }
            // Failure is reported for every error, including 451, so with a 451 the listeners get
            // the violation first and the failure second.
            manager.allListeners().sharePostFailed(message);
        } else {
            // The message is changed before updatePostMessage so that the stored copy has the new
            // flag and count; for example, a count of 4 is saved as 5.
            message.isShared = true;
            message.shareCount++;
            DataServer.instance().updatePostMessage(message);
            manager.allListeners().sharePostAcked(detail);
        }
    }
}
