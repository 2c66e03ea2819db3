/*
 * Callback contract the bridge calls into. One method reports an unsupported create-conversation
 * request. The other three take the request's arguments plus a listener through which the native
 * side answers later, so results come back asynchronously rather than as return values.
 */
package com.torrotra.android.views.presentationml.javascriptbridge;

import androidx.annotation.NonNull;

import com.torrotra.android.views.presentationml.javascriptbridge.actions.podversion.GetPodVersionListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.searchforcontacts.SearchForContactsListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.listener.SendMessageActionListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.parameters.SendMessageActionParameters;

/**
 * The native side of the requests the renderer page makes through {@link JavascriptBridge}.
 */
public interface JavascriptBridgeListener {
    void showCreateConversationNotSupportedError();

    /**
     * The query and limit are passed through as given, and the found contacts or an error come
     * back on the listener.
     */
    void handleSearchForContacts(@NonNull String query, int limit, @NonNull SearchForContactsListener listener);

    void handleGetPodVersion(@NonNull GetPodVersionListener listener);

    void handleSendMessageAction(@NonNull SendMessageActionParameters parameters, @NonNull SendMessageActionListener listener);
}
