/*
 * Lets the JavaScript page read the current user's email, id and pretty name from the DataServer
 * singleton, and request native actions. searchForContacts and sendData parse a JSON string and
 * hand the work to the JavascriptBridgeListener with a callback. The callback's answers, and any
 * parse failure, are sent back to the page through the JavascriptClient. A parse failure stops
 * processing before the listener is reached. sendData chooses the action from its "id" field: pod
 * version, create conversation, or send message.
 */
package com.torrotra.android.views.presentationml.javascriptbridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.utils.NumberUtils;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.podversion.GetPodVersionListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.searchforcontacts.ContactJavascriptMapper;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.searchforcontacts.SearchForContactsListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.exceptions.SendMessageActionException;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.listener.SendMessageActionListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.parameters.SendMessageActionParameters;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes relevant Java methods to JavaScript.
 */
public class JavascriptBridge {
    /**
     * Page loaded from the app's assets; the file name below is the last segment of this path.
     */
    public static final String PRESENTATION_ML_RENDERER_BASE_PATH = "file:///android_asset/presentationml/renderer.html";
    public static final String PRESENTATION_ML_RENDERER_FILE_NAME = "renderer.html";

    /**
     * Channel back to the page: every result and error reported by this bridge goes through it.
     */
    @NonNull
    public final JavascriptClient client;
    /**
     * Host side that carries out contact search, pod version lookup and message sending, and shows
     * the create-conversation error.
     */
    @NonNull
    public final JavascriptBridgeListener listener;

    public JavascriptBridge(@NonNull final JavascriptClient client, @NonNull final JavascriptBridgeListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * WebView calls methods marked with this annotation from its own background thread, not the UI
     * thread. Returns null when there are no settings or no contact, so the page receives null.
     */
    @JavascriptInterface
    @Nullable
    public String getCurrentUserEmail() {
        Timber.d("getCurrentUserEmail called by chromium");
        final ContactSettings contactSettings = DataServer.instance().getSettings();
        final Contact currentUser = contactSettings != null ? contactSettings.getContact() : null;
        return currentUser != null ? currentUser.getEmail() : null;
    }

    @JavascriptInterface
    @Nullable
    public String getCurrentUserId() {
        Timber.d("getCurrentUserId called by chromium");
        return DataServer.instance().getUserId();
    }

    /**
     * Same null handling as getCurrentUserEmail: a missing settings object or contact yields null
     * rather than an error.
     */
    @JavascriptInterface
    @Nullable
    public String getCurrentUserPrettyName() {
        Timber.d("getCurrentUserPrettyName called by chromium");
        final ContactSettings contactSettings = DataServer.instance().getSettings();
        final Contact currentUser = contactSettings != null ? contactSettings.getContact() : null;
        return currentUser != null ? currentUser.getPrettyName() : null;
    }

    /**
     * Reached from sendData for "CREATE_STREAM"; it only shows an error through the listener, and
     * no reply is sent back to the page.
     */
    @VisibleForTesting
    public void handleCreateConversation() {
        listener.showCreateConversationNotSupportedError();
    }

    /**
     * Expects an object such as {"value":"ann","limit":5}, which leads to
     * listener.handleSearchForContacts("ann", 5, ...). Both fields are required; either failure is
     * reported through the type-ahead error function, and the listener is not called.
     */
    @JavascriptInterface
    public void searchForContacts(@NonNull final String data) {
        final JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            client.reportSearchForContactsError("Could not parse the data coming from the Javascript runtime.");
            return;
        }

        final String value;
        final int limit;
        try {
            value = json.getString("value");
            limit = json.getInt("limit");
        } catch (JSONException e) {
            client.reportSearchForContactsError("Could not extract parameters for people picker query.");
            return;
        }

        // The listener may answer later. On success the contacts are mapped to a JSON array and
        // sent as its string form; a mapping failure goes to the search error channel instead.
        listener.handleSearchForContacts(value, limit, new SearchForContactsListener() {
            @Override
            public void onSuccess(@NonNull final List<Contact> contacts) {
                try {
                    final JSONArray contactsAsJson = ContactJavascriptMapper.map(contacts);
                    client.sendSearchForContactsResult(contactsAsJson.toString());
                } catch (JSONException e) {
                    client.reportSearchForContactsError("Error while mapping contacts from Java model to Javascript model.");
                }
            }

            @Override
            public void onError(@NonNull final Throwable throwable) {
                // Search errors are not reported back to the web view.
            }
        });
    }

    /**
     * This methods can be used by chromium code to send data to the native code to request a certain action
     * to be done. A callback is returned to the frontend with the result of the action.
     *
     * @param data the data the chromium code is sending to the native code. All information necessary to
     *             perform the requested action has to be contained in this argument.
     */
    @JavascriptInterface
    public final void sendData(@NonNull final String data) {
        Timber.d("sendData called by chromium");
        final JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            client.reportSendDataError("Could not parse the data coming from the Javascript runtime.");
            return;
        }

        // The action name is required; without it nothing is dispatched.
        final String id;
        try {
            id = json.getString("id");
        } catch (JSONException e) {
            client.reportSendDataError(String.format("Cannot unwrap field with id '%s'.", "id"));
            return;
        }

        // The payload must be a JSON object even for actions that ignore it, such as
        // "GET_SBE_VERSION" and "CREATE_STREAM". A request without it is rejected before the
        // switch.
        final JSONObject payload;
        try {
            payload = json.getJSONObject("payload");
        } catch (JSONException e) {
            client.reportSendDataError(String.format("Cannot unwrap field with id '%s'.", "payload"));
            return;
        }

        // Exact, case-sensitive string match on the action name; any other value falls to the
        // default branch and is reported as not implemented.
        switch (id) {
            case "GET_SBE_VERSION":
                // The reply goes back through getResultFromNative as {"version": ...}, or through
                // the send-data error channel if the listener fails.
                listener.handleGetPodVersion(new GetPodVersionListener() {
                    @Override
                    public void onSuccess(@NonNull final String version) {
                        client.sendPodVersion(version);
                    }

                    @Override
                    public void onError() {
                        client.reportSendDataError("Cannot retrieve pod version.");
                    }
                });
                break;
            case "CREATE_STREAM":
                handleCreateConversation();
                break;
            case "SEND_CHAT_V2": {
                final String conversationId;
                final String presentationML;
                final String entityJSON;
                // Filled from "directedTo"; an empty array gives an empty recipient list rather
                // than an error.
                final List<Long> recipients = new ArrayList<>();
                final String parentMessageId;

                try {
                    conversationId = payload.getString("threadId");
                    presentationML = payload.getString("presentationML");
                    entityJSON = payload.getString("entityJSON");

                    // Each entry is read as a string. A JSON null reads as the text "null" and is
                    // skipped. Example: ["12","null","34"] gives two recipients, parsed from "12"
                    // and "34".
                    final JSONArray directedToJSONArray = payload.getJSONArray("directedTo");
                    for (int i = 0; i < directedToJSONArray.length(); i++) {
                        final String contactId = directedToJSONArray.getString(i);
                        if (!"null".equals(contactId)) {
                            recipients.add(NumberUtils.parseLongSafely(contactId));
                        }
                    }
                    // All five payload fields are required. A missing one, including
                    // parentMessageId, fails the whole action with the message naming
                    // "SEND_CHAT_V2".
                    parentMessageId = payload.getString("parentMessageId");
                } catch (JSONException e) {
                    client.reportSendDataError(String.format("Cannot unwrap fields for action with name '%s'.", id));
                    return;
                }

                final SendMessageActionParameters parameters = new SendMessageActionParameters(
                        conversationId, presentationML, entityJSON, recipients, parentMessageId
                );

                // On success the returned object hash is sent to the page as an accepted message.
                listener.handleSendMessageAction(parameters, new SendMessageActionListener() {
                    @Override
                    public void onSuccess(@NonNull final String objectHash) {
                        client.sendAcceptedMessageId(objectHash);
                    }

                    @Override
                    public void onError(@NonNull final Throwable throwable) {
                        // Only SendMessageActionException has its text included in the message to
                        // the page; any other throwable gets a generic message naming just the
                        // conversation id.
                        if (throwable instanceof SendMessageActionException) {
                            client.reportSendDataError(String.format("Error while handling send message action for conversation with id='%s', error=%s.", conversationId, throwable.toString()));
                        } else {
                            client.reportSendDataError(String.format("Unexpected error while handling send message action for conversation with id='%s'.", conversationId));
                        }
                    }
                });
                break;
            }
            default:
                client.reportSendDataError(String.format("Action with id '%s' is not implemented.", id));
                break;
        }
    }

}
