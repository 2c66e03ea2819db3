/*
 * Turns a Message into a Single of its display detail for the webview, or into a Single error when
 * the message has no thread id or no decrypted content. The copy-permission lookup, the user id
 * and the escaped content are zipped and handed to DisplayDetailFunc along with the source id and
 * the thread id.
 */
package app.presentationml.webview;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.utils.PolicyUtils;
import com.torrotra.android.views.presentationml.PresentationMLWebViewUtils;
import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;
import com.torrotra.android.views.presentationml.exceptions.MissingConversationIdException;
import com.torrotra.android.views.presentationml.exceptions.MissingPresentationMLException;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;
import rx.Single;

/**
 * Loads the message content of the presentationML to be rendered in the webview
 */
public final class LoadPresentationMLFunc implements Func1 {

    public final PresentationMLWebViewViewModel viewModel;
    public final String sourceId;

    @Override
    public final Object call(Object value) {
        Message message = (Message) value;
        String threadId = message.threadId;
        Single result;
        // Without a thread id, neither the stream lookup nor the display detail can be built, so
        // the whole load fails early.
        if (threadId == null) {
            result = Single.error(new MissingConversationIdException());
        } else {
            Single copyAllowed = this.viewModel.dataServer.getStreamAsync(threadId).toSingle().map(PolicyUtils::isCopyAllowed);
            // Falls back to "copy not allowed" when the stream lookup fails
            Single copyAllowedOrFalse = copyAllowed.onErrorResumeNext(ErrorToFalseFunc.INSTANCE);
            String userId = message.userId;
            // Wrapped in a Single only so it can take part in the zip.
            ScalarSynchronousSingle userIdSingle = ScalarSynchronousSingle.create(userId);
            PresentationMLContent content = message.getDecryptedPresentationMLContent();
            // The zip emits once all three sources succeed. A missing-content error or any
            // escaping error fails the whole result, while a failed stream lookup has already been
            // turned into false.
            result = Single.zip(copyAllowedOrFalse, userIdSingle,
                    content == null ? Single.error(new MissingPresentationMLException())
                    : PresentationMLWebViewUtils.escapeInvalidJavascriptCharacters(content.presentationML,
                    content.entityJSON), new DisplayDetailFunc(this.sourceId, threadId, message));
        }
        return result;
    }

    public LoadPresentationMLFunc(PresentationMLWebViewViewModel viewModel, String sourceId) {
        super();
        this.viewModel = viewModel;
        this.sourceId = sourceId;
    }
}
