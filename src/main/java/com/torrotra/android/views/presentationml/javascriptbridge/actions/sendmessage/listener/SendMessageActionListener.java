package com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.listener;

import androidx.annotation.NonNull;

public interface SendMessageActionListener {
    /**
     * @param objectHash the id of the accepted message
     */
    void onSuccess(@NonNull String objectHash);

    void onError(@NonNull Throwable throwable);
}
