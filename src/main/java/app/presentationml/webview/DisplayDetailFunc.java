/*
 * Combines three asynchronous results with values captured at construction into one
 * PresentationMLDisplayDetail for the webview. LoadPresentationMLFunc passes it to Single.zip,
 * which calls it only once the copy flag, the user id and the escaped content have all emitted.
 */
package app.presentationml.webview;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.OpenableItemPolicyHelper;
import com.torrotra.android.views.presentationml.EscapedPresentationML;
import com.torrotra.android.views.presentationml.PresentationMLDisplayDetail;

import rx.functions.Func3;

/**
 * Defines the object mapping from the parameters to the PresentationMLDisplayDetail object
 */
public final class DisplayDetailFunc implements Func3 {

    public final String sourceId;
    public final String threadId;
    public final Message message;

    public DisplayDetailFunc(String sourceId, String threadId, Message message) {
        super();
        this.sourceId = sourceId;
        this.threadId = threadId;
        this.message = message;
    }

    @Override
    public final Object call(Object copyAllowed, Object userId, Object escapedML) {
        // The argument order must match the zip order: copy flag, then user id, then escaped
        // content. allowOpenUrl is read each time call runs, not when the function is built.
        return new PresentationMLDisplayDetail(OpenableItemPolicyHelper.allowOpenUrl(), ((Boolean)copyAllowed),
                ((EscapedPresentationML)escapedML).presentationML, ((EscapedPresentationML)escapedML).entityJSON,
                this.sourceId, ((String)userId), this.threadId, ConversationThread.ThreadType.toString(this.message.threadType));
    }
}
