/*
 * Rx callback that vets a message before sending. If the presenter has attachments disabled and
 * the message carries attachments, the view shows a not-allowed notice and no check runs.
 * Otherwise, the message's formatted text goes through an emoji and profanity checker built for
 * this call. Emoji failures go to a PresenterEmojiBanHandler. Profanity results go to a
 * ResendMessageProfanityListener that carries the draft text and the forceSend flag.
 */
package app.conversations.actions;

import com.torrotra.android.BaseApp;
import com.torrotra.android.conversations.ConversationEFInteractionHandler;
import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.conversations.ResendMessageProfanityListener;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.profanity.EmojiAndProfanityHelper;
import com.torrotra.android.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public final class ProfanityCheckAction implements Action1 {
    public final ConversationsPresenter presenter;
    public final String draftText;
    public final boolean forceSend;

    public void call(Object object) {
        Message message = (Message) object;
        Objects.requireNonNull(presenter);
        // A null message does nothing at all, not even a view update.
        if (message != null) {
            // A null or empty attachment list passes this gate even when attachments are disabled.
            if (!presenter.isAttachmentEnabled() && CollectionUtils.isNotEmpty(message.attachments)) {
                presenter.getView().showAttachmentsNotAllowed();
            } else {
                List<Entity> entities = message.entities;
                // The checked text is the formatted edit text, while the checker data is built
                // from the raw body and the entities, so both forms reach the checker.
                String formattedText = ConversationEFInteractionHandler.getFormattedTextForEdit(message).toString();
                String body = message.body;
                EmojiAndProfanityHelper.builder().checkEmojiShortNames(true).onEmojiCheckListener(new PresenterEmojiBanHandler(presenter))
                        .onProfanityCheckListener(new ResendMessageProfanityListener(presenter, draftText, forceSend)).build()
                        .check(BaseApp.getContext(), formattedText, presenter.buildProfanityCheckerData(body, entities));
            }
        }
    }

    public ProfanityCheckAction(ConversationsPresenter presenter, String draftText, boolean forceSend) {
        this.presenter = presenter;
        this.draftText = draftText;
        this.forceSend = forceSend;
    }
}
