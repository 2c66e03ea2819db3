/*
 * Handles the profanity-check result for resending a failed message. On a pass it removes the
 * local copy by cmid, asks the manager to resend it with the stored DLP flag and clears the
 * toolbar error. On a fail it shows the flagged text in the toolbar.
 */
package com.torrotra.android.conversations;

import android.text.Spanned;

import androidx.annotation.NonNull;

import com.torrotra.android.profanity.OnProfanityCheckListener;

public class ResendMessageProfanityListener implements OnProfanityCheckListener {
    private final ConversationsPresenter presenter;
    private final String messageCmid;
    /**
     * Passed unchanged to conversationsManager.resendMessage.
     */
    private final boolean ignoreDlpWarning;

    public ResendMessageProfanityListener(ConversationsPresenter presenter,
                                          String messageCmid,
                                          boolean ignoreDlpWarning) {
        this.presenter = presenter;
        this.messageCmid = messageCmid;
        this.ignoreDlpWarning = ignoreDlpWarning;
    }

    @Override
    public void onProfanityCheckSuccess() {
        presenter.removeMessageByCmid(messageCmid);
        presenter.conversationsManager.resendMessage(
                presenter.streamId, messageCmid, presenter, ignoreDlpWarning);
        presenter.getView().hideProfanityErrorInConversationToolbar();
    }

    @Override
    public void onProfanityCheckFail(@NonNull Spanned message, @NonNull String reasonMessage,
                                     int errorCode) {
        presenter.getView().showProfanityErrorInConversationToolbar(message, reasonMessage, errorCode, null);
    }
}
