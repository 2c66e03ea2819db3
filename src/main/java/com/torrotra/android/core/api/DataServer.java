/*
 * Gives the app one entry point for stored data and server access: most methods pass their
 * arguments straight to localDataManager (database, preferences, keys) or remoteDataManager
 * (requests, endpoints, session credentials). Session credentials are kept as preferences under
 * fixed string keys; the setters write a key, push the same value to remoteDataManager where it
 * has a counterpart, then invalidate SessionInfo. restoreSessionInfo reads those keys back into
 * remoteDataManager, and clearSessionInfo sets them all to null. The public-pod flag is cached in
 * a field that is loaded lazily from its preference. Deleting a stream also posts a hidden
 * StreamUpdateEvent on the default EventBus.
 */
package com.torrotra.android.core.api;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.observables.StreamHiddenEventAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.Key;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageState;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.eventbus.StreamUpdateEvent;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.modules.session.info.SessionInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Completable;
import rx.Observable;

/**
 * Holds no data of its own apart from publicPodFlag; every other member reads or writes through
 * one of the two managers, so behaviour such as empty results, null handling or threading comes
 * from those managers.
 */
public class DataServer {

    /**
     * Used as cache for public pod flag value
     */
    public @Nullable Boolean publicPodFlag;
    /**
     * Network side: receives the pod cookie, relay endpoint, CSRF tokens and key manager
     * credentials, and runs data requests.
     */
    public final @NonNull RemoteDataManager remoteDataManager;
    /**
     * Persistence side: database tables, string preferences, keys, and the synchronous and
     * Observable/Completable query pairs.
     */
    public final @NonNull LocalDataManager localDataManager;

    /**
     * Both managers are stored as given; nothing is created here, so the caller owns their setup
     * and any database that must be set through setDatabase.
     */
    public DataServer(@NonNull RemoteDataManager remoteDataManager, @NonNull LocalDataManager localDataManager) {
        this.remoteDataManager = remoteDataManager;
        this.localDataManager = localDataManager;
    }

    /**
     * Reaches the shared DataServer through the application context, which must be a BaseApp or
     * the cast throws ClassCastException; the result is the container's instance, not one built
     * with the constructor.
     */
    @Deprecated
    public static @NonNull DataServer instance() {
        return ((BaseApp) BaseApp.getContext().getApplicationContext()).getDependenciesContainer().getDataServer();
    }

    // region implementation

    /**
     * Clears the session info and drops all local tables.
     */
    public void clearAllData() {
        // Session clearing runs first because its null preference writes go through
        // localDataManager, so they land before the tables are dropped.
        clearSessionInfo();
        localDataManager.dropAllTables();
    }

    public void clearSessionInfo() {
        // Remote state is cleared before the stored values; each setter below then writes null
        // under its key, passes null to the matching remote update where one exists, and
        // invalidates SessionInfo, so SessionInfo is invalidated five times here.
        remoteDataManager.clearSessionInfo();

        // TODO: Can we remove these preferences as well?
        setSessionCookie(null);
        setCsrfToken(null);
        setKeyManagerSessionCookie(null);
        setKeyManagerCsrfToken(null);
        // The MSAL token has no remote counterpart, so this call only clears the stored
        // preference.
        setMsalToken(null);
    }

    /**
     * The response type T is fixed by the request's type parameter, so a request for a given
     * BaseDataResponse subtype yields an Observable of exactly that subtype.
     */
    public <T extends BaseDataResponse> @NonNull Observable<T> execute(@NonNull BaseDataRequest<T> dataRequest) {
        return remoteDataManager.execute(dataRequest);
    }

    /**
     * The URL may be null and is forwarded unchanged.
     */
    public void initKeyManagerFromURL(@Nullable final String url) {
        remoteDataManager.initKeyManagerFromURL(url);
    }

    public void cancelServerRequests() {
        remoteDataManager.cancelServerRequests();
    }

    public void cancelServerRequests(@NonNull String tag) {
        remoteDataManager.cancelServerRequests(tag);
    }

    /**
     * Unlike updatePodEndpointsFromPrefix, this reset does not invalidate SessionInfo.
     */
    public void updatePodEndpointsToDefault() {
        remoteDataManager.updatePodEndpointsToDefault();
    }

    // endregion
    // region getters
    public @Nullable Channel getChannelForId(@NonNull String channelId) {
        return localDataManager.getChannelForId(channelId);
    }

    public void insertChannelForUser(@NonNull Channel channel, @NonNull String creator) {
        localDataManager.insertChannelForUser(channel, creator);
    }

    public void updateContactImages(@NonNull Contact contact) {
        localDataManager.updateContactImages(contact);
    }

    /**
     * Synchronous lookup; getStreamByIdAsync is the Observable form of the same query.
     */
    public @Nullable ConversationThread getStreamById(@NonNull String streamId) {
        return localDataManager.getStreamById(streamId);
    }

    public @NonNull Observable<ConversationThread> getStreamByIdAsync(@NonNull String streamId) {
        return localDataManager.getStreamByIdAsync(streamId);
    }

    public void deleteChannelsForUser(@NonNull String creator) {
        localDataManager.deleteChannelsForUser(creator);
    }

    public @NonNull Observable<List<Channel>> getChannelsForUserAsync(@NonNull String creator) {
        return localDataManager.getChannelsForUserAsync(creator);
    }

    /**
     * Returns the content keys for public rooms held locally; see also getPublicRoomContentKey for
     * the per-rotation lookup.
     */
    public Collection<ContentKey> getAllPublicRoomContentKeys() {
        return localDataManager.getAllPublicRoomContentKeys();
    }

    public @NonNull Observable<List<Message>> getMessagesAfterAsync(@NonNull String threadId, long timeStamp) {
        return localDataManager.getMessagesAfterAsync(threadId, timeStamp);
    }

    /**
     * Reads messages of a thread older than timeStamp, with the name's NonMaestro filter applied
     * by the local manager.
     */
    public @NonNull Observable<List<Message>> getFirstNonMaestroMessagesBeforeAsync(@NonNull String threadId, long timeStamp) {
        return localDataManager.getFirstNonMaestroMessagesBeforeAsync(threadId, timeStamp);
    }

    /**
     * since and until may be null to leave that bound open; limit and bypassMsgVersion are
     * forwarded unchanged.
     */
    public @NonNull Observable<List<Message>> getMessagesForChannelAsync(@NonNull String channelId, @Nullable Long since, @Nullable Long until, int limit, boolean bypassMsgVersion) {
        return localDataManager.getMessagesForChannelAsync(channelId, since, until, limit, bypassMsgVersion);
    }

    /**
     * Same optional since/until bounds as getMessagesForChannelAsync but returns only ids and
     * takes no limit.
     */
    public @NonNull List<String> getMessagesIdsForChannel(@NonNull String channelId, @Nullable Long since, @Nullable Long until) {
        return localDataManager.getMessagesIdsForChannel(channelId, since, until);
    }

    public @Nullable Message getMessage(@NonNull String messageID) {
        return localDataManager.getMessage(messageID);
    }

    public @NonNull Observable<Message> getMessageAsync(@NonNull String messageID) {
        return localDataManager.getMessageAsync(messageID);
    }

    /**
     * Returns a Completable, so the suppress flag is written only when the caller subscribes.
     */
    public @NonNull Completable updateMessageSuppressByMessageIdAsync(@NonNull String messageId, boolean suppress) {
        return localDataManager.updateMessageSuppressByMessageIdAsync(messageId, suppress);
    }

    public @Nullable String getMeetingIdForMessage(@NonNull String messageId) {
        return localDataManager.getMeetingIdForMessage(messageId);
    }

    /**
     * Returns the messages the local manager changed, letting the caller act on each one.
     */
    public @NonNull List<Message> updateMessagesStuckInTransmissionState() {
        return localDataManager.updateMessagesStuckInTransmissionState();
    }

    public void updateMuteSetting(String entityId, boolean muted) {
        localDataManager.updateMuteSetting(entityId, muted);
    }

    public void insertWrappedContentKeys(@NonNull final Collection<ContentKey> contentKeys) {
        localDataManager.insertWrappedContentKeys(contentKeys);
    }

    public @Nullable String getUserId() {
        return localDataManager.getUserId();
    }

    public @NonNull Observable<String> getUserIdAsync() {
        return localDataManager.getUserIdAsync();
    }

    public void clearLegalNotice() {
        localDataManager.clearLegalNotice();
    }

    public @NonNull Observable<List<StreamData>> getStreamsForMessagesAsync(@NonNull List<Message> messages) {
        return localDataManager.getStreamsForMessagesAsync(messages);
    }

    /**
     * A stream can have several keys, one per rotationId; null means no key is stored for that
     * pair.
     */
    public @Nullable String getKeyForStream(String streamId, long rotationId) {
        return localDataManager.getKeyForStream(streamId, rotationId);
    }

    public @NonNull List<Attachment> getAttachments(@NonNull String streamId, @Nullable String messageId) {
        return localDataManager.getAttachments(streamId, messageId);
    }

    /**
     * isAirSyncMsg is passed through and chooses how the local manager looks up the attachment.
     */
    public @Nullable Attachment getAttachment(@NonNull String objectId, boolean isAirSyncMsg) {
        return localDataManager.getAttachment(objectId, isAirSyncMsg);
    }

    public @NonNull Observable<Attachment> getAttachmentAsync(@NonNull String objectId, boolean isAirSyncMsg) {
        return localDataManager.getAttachmentAsync(objectId, isAirSyncMsg);
    }

    /**
     * Maps each requested attachment id to its stored availability flag, as written by
     * insertAttachmentStatus.
     */
    public @NonNull Map<String, Boolean> getAttachmentsStatus(@NonNull List<String> attachmentIds) {
        return localDataManager.getAttachmentsStatus(attachmentIds);
    }

    /**
     * Replaces the database the local manager works on; closeDB and isDBOpen act on that same
     * handle.
     */
    public void setDatabase(ISQLiteDatabase db) {
        localDataManager.setDatabase(db);
    }

    public void closeDB() {
        localDataManager.closeDB();
    }

    public boolean isDBOpen() {
        return localDataManager.isDBOpen();
    }

    public @Nullable Message getMessageByCMID(@NonNull String cmid) {
        return localDataManager.getMessageByCMID(cmid);
    }

    public @NonNull Observable<Message> getMessageByCMIDAsync(@NonNull String cmid) {
        return localDataManager.getMessageByCMIDAsync(cmid);
    }

    public @Nullable Message getMessageByObjectHash(@NonNull String objectHash) {
        return localDataManager.getMessageByObjectHash(objectHash);
    }

    /**
     * Unlike the other async lookups this one is annotated Nullable, so callers must check the
     * Observable itself for null before subscribing.
     */
    public @Nullable Observable<Message> getMessageByObjectHashAsync(@NonNull String objectHash) {
        return localDataManager.getMessageByObjectHashAsync(objectHash);
    }

    public @NonNull Observable<List<AttachmentDetail>> getAttachmentDetailsAsync(@NonNull String threadId) {
        return localDataManager.getAttachmentDetailsAsync(threadId);
    }

    /**
     * Emits a pair of a String and a Message for the stream's typed message, the draft written by
     * insertTypedMessageAsync.
     */
    public @NonNull Observable<Pair<String, Message>> getTypedMessageAsync(@NonNull String streamId) {
        return localDataManager.getTypedMessageAsync(streamId);
    }

    public void clearLocalUris() {
        localDataManager.clearLocalUris();
    }

    public @Nullable Message getChannelMessage(@NonNull String messageId) {
        return localDataManager.getChannelMessage(messageId);
    }

    public @NonNull Observable<Message> getChannelMessageWithIdAsync(@NonNull String messageId) {
        return localDataManager.getChannelMessageWithIdAsync(messageId);
    }

    public @NonNull Observable<List<Message>> getMessagesBeforeAsync(@NonNull String threadId, long timestamp, int limit) {
        return localDataManager.getMessagesBeforeAsync(threadId, timestamp, limit);
    }

    /**
     * Each getter below reads a fixed preference key; the key must match the one its setter
     * writes, for example "csrftoken" here and in setCsrfToken, or a stored token would never be
     * read back.
     */
    public String getCsrf() {return getPreference("csrftoken");}

    public String getKeyManagerCsrf() {return getPreference("kmCSRFTOKEN");}

    public String getKeyManagerSessionCookie() { return getPreference("kmCookie"); }

    public String getMsalToken() { return getPreference("msaltoken"); }

    public String getSessionCookie() {return getPreference("Cookie");}

    /**
     * Read by restoreSessionInfo; no method in this class writes the "relayRedirect" key.
     */
    public String getSessionRelayEndPoint() {return getPreference("relayRedirect");}

    public String getHostUrlString() {
        return remoteDataManager.getHostUrlString();
    }

    /**
     * Returns the same object as the public remoteDataManager field.
     */
    public RemoteDataManager getRemoteDataManager() {
        return remoteDataManager;
    }

    /**
     * Pushes the stored credentials into remoteDataManager, for example after the app restarts;
     * any key that was never set or was cleared arrives as null. The MSAL token is not pushed,
     * matching setMsalToken, and SessionInfo is not invalidated here.
     */
    public void restoreSessionInfo() {
        remoteDataManager.updatePodCookie(getSessionCookie());
        remoteDataManager.updateRelayEndPoint(getSessionRelayEndPoint());
        remoteDataManager.updateCSRFToken(getCsrf());
        remoteDataManager.updateKeyManagerCookie(getKeyManagerSessionCookie());
        remoteDataManager.updateKeyManagerCSRFToken(getKeyManagerCsrf());
    }

    public List<MessageState> getMessageStates(@NonNull String messageId) {
        return localDataManager.getMessageStates(messageId);
    }

    /**
     * The list may be null and is forwarded unchanged.
     */
    public void insertMessageStates(@Nullable List<MessageState> messageStates) {
        localDataManager.insertMessageStates(messageStates);
    }

    /**
     * orderingInfo and both dates are stored with the new state for the message matched by object
     * hash and id.
     */
    public void updateMessageDeliveryStatus(String messageObjectHash, String messageId, Message.State state, long ingestionDate, long stateDate, String orderingInfo) {
        localDataManager.updateMessageDeliveryStatus(messageObjectHash, messageId, state, ingestionDate, stateDate, orderingInfo);
    }

    /**
     * Sets a preference. For getting values for this key use {@link #getPreference(String)}.
     * @param property  - key
     * @param value     - value
     */
    public void setPreference(@Nullable final String property, @Nullable final String value) {
        // Both key and value may be null here, so clearing a credential is done by writing null;
        // setPreferenceAsync below requires both to be non-null.
        localDataManager.setPreference(property, value);
    }

    public @NonNull Completable setPreferenceAsync(@NonNull String property, @NonNull String value) {
        return localDataManager.setPreferenceAsync(property, value);
    }

    /**
     * Looks up a preference. For setting prefs use {@link #setPreference(String, String)}
     * @param property  - key
     * @return preference retrieved with that key
     */
    public @Nullable String getPreference(@NonNull String property) {
        return localDataManager.getPreference(property);
    }

    public @NonNull Observable<String> getPreferenceAsync(@NonNull String property) {
        return localDataManager.getPreferenceAsync(property);
    }


    /**
     * Order per credential: persist so restoreSessionInfo can reload it, update the live remote
     * value, then invalidate SessionInfo so it is rebuilt from the new value.
     */
    public void setCsrfToken(String csrfToken) {
        setPreference("csrftoken", csrfToken);
        remoteDataManager.updateCSRFToken(csrfToken);
        SessionInfo.INSTANCE.invalidate();
    }

    public void setKeyManagerCsrfToken(String keyManagerCsrfToken) {
        setPreference("kmCSRFTOKEN", keyManagerCsrfToken);
        remoteDataManager.updateKeyManagerCSRFToken(keyManagerCsrfToken);
        SessionInfo.INSTANCE.invalidate();
    }

    public void setKeyManagerSessionCookie(String keyManagerCookie) {
        setPreference("kmCookie", keyManagerCookie);
        remoteDataManager.updateKeyManagerCookie(keyManagerCookie);
        SessionInfo.INSTANCE.invalidate();
    }

    /**
     * Only persisted; remoteDataManager is not told about the MSAL token.
     */
    public void setMsalToken(String msalToken) {
        setPreference("msaltoken", msalToken);
        SessionInfo.INSTANCE.invalidate();
    }

    public void setSessionCookie(String cookie) {
        setPreference("Cookie", cookie);
        remoteDataManager.updatePodCookie(cookie);
        SessionInfo.INSTANCE.invalidate();
    }

    /**
     * Stored as the text "true" or "false" via String.valueOf and read back by isSsoLogin through
     * BooleanUtils.parseBooleanSafely.
     */
    public void setSsoLogin(boolean ssoLogin) {
        localDataManager.setPreference("isSsoLogin", String.valueOf(ssoLogin));
    }

    public boolean isSsoLogin() {
        return BooleanUtils.parseBooleanSafely(localDataManager.getPreference("isSsoLogin"));
    }

    /**
     * Worked cases: public pod gives true whatever the SSO flag; a non-public pod with SSO gives
     * false; a non-public pod without SSO gives true.
     */
    public boolean canChangePassword() { // password can be changed if public or if we are not using SSO login
        return isPublicPod() || !isSsoLogin();
    }

    public void setProfanitiesList(@NonNull Map<String, String> profanitiesList) {
        localDataManager.setProfanitiesList(profanitiesList);
    }

    public @NonNull Map<String, String> getProfanitiesList() {
        return localDataManager.getProfanitiesList();
    }

    /**
     * Sets the cache and the stored preference together so isPublicPod and later reloads agree.
     */
    public void setPublicPod(boolean publicPod) {
        this.publicPodFlag = publicPod;
        localDataManager.setPreference("publicPod", String.valueOf(publicPod));
    }

    /**
     * Reads the preference only on the first call while the cache is null; a later direct
     * setPreference("publicPod", ...) is not seen until setPublicPod runs or publicPodFlag is set
     * back to null.
     */
    public boolean isPublicPod() {
        if (publicPodFlag == null) {
            publicPodFlag = BooleanUtils.parseBooleanSafely(localDataManager.getPreference("publicPod"));
        }
        return publicPodFlag;
    }

    /**
     * @param enable enable or not log performance - log performance will happen only if user is login
     */
    public void setLogPerformance(boolean enable) {
        // Stored as text; isLogPerformanceEnabled also requires a logged-in user, so a stored
        // "true" has no effect while logged out.
        localDataManager.setPreference("logPerformance", String.valueOf(enable));
    }

    public boolean isLogPerformanceEnabled() {
        // The && short-circuits, so the preference is read only when UserSettings reports a
        // logged-in user.
        return UserSettings.get().isUserLogin() && BooleanUtils.parseBooleanSafely(localDataManager.getPreference("logPerformance"));
    }

    public String getEndpointPrefix() {
        return remoteDataManager.getEndpointPrefix();
    }

    /**
     * The prefix may be null; SessionInfo is invalidated after the endpoints change so it is
     * rebuilt against them.
     */
    public void updatePodEndpointsFromPrefix(@Nullable String endpointPrefix) {
        remoteDataManager.updatePodEndpointsFromPrefix(endpointPrefix);
        SessionInfo.INSTANCE.invalidate();
    }

    // endregion
    // region connections
    public @NonNull Observable<Integer> countConnectionRequestsByStatusAsync(@NonNull RequestedConnection.Type type) {
        // Emits the number of stored connection requests of the given type.
        return localDataManager.countConnectionRequestsByStatusAsync(type);
    }

    public void insertConnections(@NonNull List<RequestedConnection> list) {
        localDataManager.insertConnections(list);
    }

    public @NonNull List<RequestedConnection> getAllConnections() {
        return localDataManager.getAllConnections();
    }

    public void updateConnection(@NonNull RequestedConnection connection) {
        localDataManager.updateConnection(connection);
    }

    public void deleteConnections(@NonNull List<RequestedConnection> list) {
        localDataManager.deleteConnections(list);
    }
    // endregion
    // region updates
    public void updateAccountKeys(@NonNull List<UnwrappedAccountKey> accountKeys) {
        // Unwrapped account keys are stored per rotation id; getAccountKeys returns those matching
        // the requested ids.
        localDataManager.updateAccountKeys(accountKeys);
    }

    public @NonNull List<UnwrappedAccountKey> getAccountKeys(@NonNull Collection<Long> rotationIds) {
        return localDataManager.getAccountKeys(rotationIds);
    }

    /**
     * Takes a stream id, while insertStreamContactLink below takes the stream object; both link
     * the given contacts to the stream.
     */
    public void addStreamContactLink(String streamId, List<Contact> contacts) {
        localDataManager.addStreamContactLink(streamId, contacts);
    }

    public void insertStreamContactLink(ConversationThread stream, List<Contact> participants) {
        localDataManager.insertStreamContactLink(stream, participants);
    }

    public @NonNull Observable<Contact> getContactAsync(@NonNull final String contactId) {
        return localDataManager.getContactAsync(contactId);
    }

    /**
     * includeExternalUsers is forwarded and decides whether external users are part of the list.
     */
    public @NonNull List<Contact> getIMContacts(boolean includeExternalUsers) {
        return localDataManager.getIMContacts(includeExternalUsers);
    }

    public void removeMessageByCMID(@NonNull String cmid) {
        localDataManager.removeMessageByCMID(cmid);
    }

    /**
     * Completable form of removeMessageByCMID; the removal runs when subscribed.
     */
    public @NonNull Completable removeMessageByCMIDAsync(@NonNull String cmid) {
        return localDataManager.removeMessageByCMIDAsync(cmid);
    }

    public void deleteMessageFromChannel(@NonNull String messageId) {
        localDataManager.deleteMessageFromChannel(messageId);
    }

    public void deleteMessagesFromChannel(@NonNull List<String> messageIds) {
        localDataManager.deleteMessagesFromChannel(messageIds);
    }

    public void deleteMessagesLink(@NonNull List<String> messageIds) {
        localDataManager.deleteMessagesLink(messageIds);
    }

    /**
     * The timestamp is stored with the new state for the message found by CMID.
     */
    public void updateMessageStateByCMID(@NonNull String cmid, @NonNull Message.State state, long timestamp) {
        localDataManager.updateMessageStateByCMID(cmid, state, timestamp);
    }

    public void updateMessageByCMID(@NonNull String cmid, @NonNull Message message) {
        localDataManager.updateMessageByCMID(cmid, message);
    }

    public @NonNull Observable<List<StreamData>> getSamePODStreamsAsync(int offset, int limit) {
        return localDataManager.getSamePODStreamsAsync(offset, limit);
    }

    public void updateMessageBookmarkByMessageId(@NonNull String messageId, boolean bookmark, long timestamp) {
        localDataManager.updateMessageBookmarkByMessageId(messageId, bookmark, timestamp);
    }

    /**
     * The message stored under messageID is updated from sentMessage, the copy returned after
     * resending.
     */
    public void updateResendMessageByMessageID(@NonNull String messageID, @NonNull Message sentMessage) {
        localDataManager.updateResendMessageByMessageID(messageID, sentMessage);
    }

    public void updateAttachmentFileId(@NonNull Attachment attachment) {
        localDataManager.updateAttachmentFileId(attachment);
    }

    public void insertAttachments(List<Attachment> attachments) {
        localDataManager.insertAttachments(attachments);
    }

    public void insertAttachmentStatus(@NonNull String mediaId, boolean availableInServer) {
        localDataManager.insertAttachmentStatus(mediaId, availableInServer);
    }

    /**
     * Removes the availability entries written by insertAttachmentStatus for these file ids.
     */
    public void clearAttachmentStatus(@NonNull List<String> fileIds) {
        localDataManager.clearAttachmentStatus(fileIds);
    }

    public @NonNull Completable removeAttachmentsForMessageAsync(@NonNull String messageId) {
        return localDataManager.removeAttachmentsForMessageAsync(messageId);
    }

    public void removeAttachment(String attachmentId) {
        localDataManager.removeAttachment(attachmentId);
    }

    /**
     * includeCurrentUser decides whether the local user appears among the stream's contacts.
     */
    public @NonNull List<Contact> getContactsOfStream(@NonNull String streamId, boolean includeCurrentUser) {
        return localDataManager.getContactsOfStream(streamId, includeCurrentUser);
    }

    /**
     * Keyed by contact id; ids with no stored contact are left to the local manager's handling.
     */
    public @NonNull Map<String, Contact> getContacts(@NonNull List<String> contactIds) {
        return localDataManager.getContacts(contactIds);
    }

    public @Nullable Contact getContact(@NonNull String contactId) {
        return localDataManager.getContact(contactId);
    }

    /**
     * Invalidates SessionInfo after the write so it is rebuilt from the new settings; reading
     * settings does not invalidate.
     */
    public void updateSettings(@NonNull ContactSettings settings) {
        localDataManager.updateSettings(settings);
        SessionInfo.INSTANCE.invalidate();
    }

    public @Nullable ContactSettings getSettings() {
        return localDataManager.getSettings();
    }

    public @NonNull Observable<ContactSettings> getSettingsAsync() {
        return localDataManager.getSettingsAsync();
    }

    public void deleteContact(@NonNull String streamId, @NonNull String userId) {
        localDataManager.deleteContact(streamId, userId);
    }

    /**
     * replaceOnConflict is forwarded and decides whether existing rows are overwritten.
     */
    public void updateContacts(@NonNull List<Contact> contacts, boolean replaceOnConflict) {
        localDataManager.updateContacts(contacts, replaceOnConflict);
    }

    /**
     * Stores keyString under entityKey; setEntityKey and getEntityKey handle the entity key on its
     * own.
     */
    public void setKeyString(@NonNull String keyString, @NonNull String entityKey) {
        localDataManager.setKeyString(keyString, entityKey);
    }

    public void setEntityKey(@NonNull String entityKey) {
        localDataManager.setEntityKey(entityKey);
    }

    public @Nullable String getEntityKey() {
        return localDataManager.getEntityKey();
    }

    public @Nullable Key getPrivateKey() {
        return localDataManager.getPrivateKey();
    }

    public void insertPrivateKey(@NonNull Key privateKey) {
        localDataManager.insertPrivateKey(privateKey);
    }

    /**
     * Returned as a primitive long, so absence of messages is expressed by the local manager's
     * chosen value rather than null.
     */
    public long getMaxTimestampOfLastMessage(String streamId) {
        return localDataManager.getMaxTimestampOfLastMessage(streamId);
    }

    public void insertLegalNotice(LegalNotice legalNotice) {
        localDataManager.insertLegalNotice(legalNotice);
    }

    public LegalNotice getLegalNotice() {
        return localDataManager.getLegalNotice();
    }

    // streams
    public @Nullable StreamData getStream(@NonNull String streamId) {
        // Nullable synchronous lookup; getStreamAsync is its Observable form.
        return localDataManager.getStream(streamId);
    }

    public @NonNull Observable<StreamData> getStreamAsync(@NonNull String streamId) {
        return localDataManager.getStreamAsync(streamId);
    }

    public @Nullable ConversationThread getStreamByUserId(@NonNull String userId) {
        return localDataManager.getStreamByUserId(userId);
    }

    public @NonNull Observable<List<StreamData>> getStreamsAsync(int offset, int limit) {
        return localDataManager.getStreamsAsync(offset, limit);
    }

    /**
     * replaceOnConflict is forwarded as in updateContacts.
     */
    public void insertRoomDetails(StreamData room, boolean replaceOnConflict) {
        localDataManager.insertRoomDetails(room, replaceOnConflict);
    }

    public void deleteStream(@NonNull String streamId) {
        // The row is deleted before the event is posted, so subscribers reacting to it already see
        // the stream gone.
        localDataManager.deleteStream(streamId);

        StreamUpdateEvent streamUpdateEvent = new StreamUpdateEvent(streamId);
        // hidden marks the event as a removal so subscribers drop the stream rather than refresh
        // it.
        streamUpdateEvent.hidden = true;
        EventBus.getDefault().post(streamUpdateEvent);
    }

    public @NonNull Completable deleteStreamAsync(@NonNull String streamId) {
        // The hidden-stream event is attached with doOnCompleted, so it fires only after the
        // delete completes and not when the delete fails.
        return localDataManager.deleteStreamAsync(streamId)
            .doOnCompleted(new StreamHiddenEventAction(streamId));
    }

    public @NonNull Completable deleteTypedMessageAsync(@NonNull String threadId) {
        return localDataManager.deleteTypedMessageAsync(threadId);
    }

    public void insertStreams(@NonNull List<StreamData> streams) {
        localDataManager.insertStreams(streams);
    }

    public @NonNull Completable insertStreamsAsync(@NonNull List<StreamData> streams) {
        return localDataManager.insertStreamsAsync(streams);
    }

    public void insertChannel(@NonNull Channel channel) {
        localDataManager.insertChannel(channel);
    }

    public @NonNull Completable insertMessagesForChannelAsync(@NonNull List<Message> messages,
        @NonNull String channelId) {
        return localDataManager.insertMessagesForChannelAsync(messages, channelId);
    }

    public void updateLastMessages(@NonNull List<Message> messages, @Nullable String threadId,
        boolean resetContinuity) {
        // resetContinuity is forwarded; the async variant below takes replaceOlder instead.
        localDataManager.updateLastMessages(messages, threadId, resetContinuity);
    }

    public @NonNull Completable updateLastMessagesAsync(@NonNull List<Message> messages,
        @Nullable String threadId, boolean replaceOlder) {

        return localDataManager.updateLastMessagesAsync(messages, threadId, replaceOlder);
    }

    public void insertMessage(@NonNull Message message) {
        localDataManager.insertMessage(message);
    }

    public @NonNull Completable insertMessageAsync(@NonNull Message message) {
        return localDataManager.insertMessageAsync(message);
    }

    public @NonNull Completable insertMessagesAsync(@NonNull List<Message> messages) {

        return localDataManager.insertMessagesAsync(messages);
    }

    /**
     * Returns the current rotation id for the stream, the value used with getKeyForStream.
     */
    public long getRotationIdForStream(String streamId) {
        return localDataManager.getRotationIdForStream(streamId);
    }

    public @NonNull Completable clearNotificationsCountsAsync() {
        return localDataManager.clearNotificationsCountsAsync();
    }

    public Map<String, Integer> getNotificationsCount(String streamId) {
        return localDataManager.getNotificationsCount(streamId);
    }

    /**
     * Increments the stored count for the stream, given the local user id and the sender.
     */
    public void incrementNotificationsCount(String streamId, String localUserId, String sender) {
        localDataManager.incrementNotificationsCount(streamId, localUserId, sender);
    }

    public @NonNull List<String> getObjectHashOfMessagesInAcceptedState() {
        return localDataManager.getObjectHashOfMessagesInAcceptedState();
    }


    /**
     * Each entry pairs a stream with the rotation ids whose content keys are wanted; keys for all
     * entries come back in one collection.
     */
    public Collection<ContentKey> getKeysForStreams(Collection<GetContentKeysObservable.StreamRotationIds> map) {
        return localDataManager.getKeysForStreams(map);
    }

    /**
     * Keys are stored per rotationId; setPublicRoomContentKey writes the same pairing.
     */
    public String getPublicRoomContentKey(long rotationId) {
        return localDataManager.getPublicRoomContentKey(rotationId);
    }

    public void setPublicRoomContentKey(String key, long rotationId) {
        localDataManager.setPublicRoomContentKey(key, rotationId);
    }

    /**
     * The current rotation id is stored apart from the keys themselves, so updating a key and
     * moving to its rotation are two separate calls.
     */
    public long getPublicRoomContentKeyRotationId() {
        return localDataManager.getPublicRoomContentKeyRotationId();
    }

    public void setPublicRoomContentKeyRotationId(long rotationId) {
        localDataManager.setPublicRoomContentKeyRotationId(rotationId);
    }

    public @NonNull Observable<Integer> getUnreadCountForStreamsAsync() {
        return localDataManager.getUnreadCountForStreamsAsync();
    }

    /**
     * Sets the thread's unread count together with the client's last read time in one write.
     */
    public @NonNull Completable updateThreadUnreadCountAsync(@NonNull String threadId, int unreadCount,
        long clientLastReadTime) {
        return localDataManager.updateThreadUnreadCountAsync(threadId, unreadCount, clientLastReadTime);
    }

    public @NonNull Completable updateThreadIncrementUnreadCountAsync(@NonNull String threadId) {
        return localDataManager.updateThreadIncrementUnreadCountAsync(threadId);
    }

    public void updateThreadInformation(@NonNull String threadId, @NonNull String title, int memberCount) {
        localDataManager.updateThreadInformation(threadId, title, memberCount);
    }

    /**
     * Synchronous variant that also takes the ids of the messages counted as unread.
     */
    public void updateThreadUnreadCount(@NonNull String threadId, int unreadCount, @NonNull Set<String> messageIds) {
        localDataManager.updateThreadUnreadCount(threadId, unreadCount, messageIds);
    }

    public void updatePostMessage(@NonNull Message message) {
        localDataManager.updatePostMessage(message);
    }

    /**
     * Argument order is followed user first, then the user who follows; removeFollowedContact uses
     * the same order.
     */
    public void addFollowedContact(@NonNull String followedUserId, @NonNull String userId) {
        localDataManager.addFollowedContact(followedUserId, userId);
    }

    public @NonNull List<Contact> getFollowing(@NonNull String userId) {
        return localDataManager.getFollowing(userId);
    }

    public @NonNull Observable<List<Contact>> getFollowingAsync(@NonNull String userId) {
        return localDataManager.getFollowingAsync(userId);
    }

    public @NonNull Observable<List<Contact>> getFollowersAsync(@NonNull String userId) {
        return localDataManager.getFollowersAsync(userId);
    }

    public @Nullable Contact getContactByUsername(@NonNull String username) {
        return localDataManager.getContactByUsername(username);
    }

    public @NonNull List<Contact> getContactsById(@NonNull List<String> ids) {
        return localDataManager.getContactsById(ids);
    }

    /**
     * Stores the contacts that userId follows; setContactsFollowingUser stores those that follow
     * userId.
     */
    public void setContactsFollowedByUser(@NonNull List<Contact> contacts, @NonNull String userId) {
        localDataManager.setContactsFollowedByUser(contacts, userId);
    }

    public void setContactsFollowingUser(@NonNull List<Contact> contacts, @NonNull String userId) {
        localDataManager.setContactsFollowingUser(contacts, userId);
    }

    public void removeFollowedContact(@NonNull String followedUserId, @NonNull String userId) {
        localDataManager.removeFollowedContact(followedUserId, userId);
    }

    public void markMessagesAsRead(@NonNull List<String> messageIds) {
        localDataManager.markMessagesAsRead(messageIds);
    }

    /**
     * originalMessageId may be null and is stored along with the typed text for the thread.
     */
    public @NonNull Completable insertTypedMessageAsync(@NonNull String threadId,
        @NonNull String typedMessage,
        @Nullable String originalMessageId) {
        return localDataManager.insertTypedMessageAsync(threadId, typedMessage, originalMessageId);
    }

    // endregion

}
