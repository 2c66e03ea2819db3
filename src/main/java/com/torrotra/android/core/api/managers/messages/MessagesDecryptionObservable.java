/*
 * Decrypts a batch of messages with the content keys of their streams. On subscription it gathers,
 * per thread, the rotation ids used by each message and its shared message. It then waits for
 * GetContentKeysObservable to finish resolving keys for them. After that it decrypts the messages
 * in place, reading each key back from DataServer by thread and rotation id. Emitting the messages
 * is left to DecryptionFailureHandler, which receives this instance and the subscriber.
 */
package com.torrotra.android.core.api.managers.messages;

import app.messages.decryption.DecryptionFailureHandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;

import org.apache.commons.lang.StringUtils;


public class MessagesDecryptionObservable implements Observable.OnSubscribe<Message> {

  @NonNull public final Collection<Message> messages;
  @NonNull
  public final Collection<StreamData> streams;
  public final boolean fetchExistingKeys;
  /**
   * Whether messages left without a body are decrypted once more, with keys fetched again from the
   * server. Only a first pass (one that used the stored keys) retries, so the retry cannot loop.
   */
  public final boolean retryDecryption;

  public MessagesDecryptionObservable(@NonNull Collection<StreamData> streams,
      @NonNull Collection<Message> messages, boolean fetchExistingKeys) {
    this.messages = messages;
    this.streams = streams;
    this.fetchExistingKeys = fetchExistingKeys;
    this.retryDecryption = fetchExistingKeys;
  }

  /**
   * Adds a message's rotation ids to the entry for its thread, creating that entry from the first
   * stream whose thread id matches. A message whose thread matches no stream is skipped, so its
   * keys are never fetched, and null rotation ids are not added. For example, two messages in
   * thread "t" on rotations 2 and 3 leave one entry holding {2, 3}.
   */
  public static void collectRotationIds(
      @NonNull final Map<String, GetContentKeysObservable.StreamRotationIds> rotationIdsMap,
      @NonNull final Message message, @NonNull final Iterable<StreamData> streams) {

    GetContentKeysObservable.StreamRotationIds streamRotationIds = rotationIdsMap
        .get(message.threadId);

    if (streamRotationIds == null) {
      for (StreamData stream : streams) {
        if (stream.stream.threadId.equals(message.threadId)) {
          streamRotationIds = new GetContentKeysObservable.StreamRotationIds(stream);
          break;
        }
      }

      if (streamRotationIds != null) {
        rotationIdsMap.put(message.threadId, streamRotationIds);
      }
    }

    if (streamRotationIds != null) {

      if (message.getRotationId() != null) {
        streamRotationIds.addRotation(message.getRotationId());
      }

      if (message.getEncryptedEntitiesRotationId() != null) {
        streamRotationIds.addRotation(message.getEncryptedEntitiesRotationId());
      }
    }
  }

  /**
   * Looks up the body key and the entity-id key separately; either may be null, and both go to
   * ServerMessageConverter as they are.
   */
  public static void decrypt(@NonNull final Message message) {

    String encryptionKey = getEncryptionKey(message.threadId, message.getRotationId());
    String entityIdsEncryptionKey = getEncryptionKey(
        message.threadId, message.getEncryptedEntitiesRotationId());
    ServerMessageConverter.decryptMessage(message, encryptionKey, entityIdsEncryptionKey);
  }

  @Nullable
  public static String getEncryptionKey(@Nullable String threadId, @Nullable Long rotationId) {
    // An empty thread id, or a missing or negative rotation id, skips the lookup; a rotation id of
    // -1, for example, returns null at once.
    if (StringUtils.isEmpty(threadId) || rotationId == null || rotationId <= -1) {
      return null;
    }

    String contentKey = DataServer.instance().getKeyForStream(threadId, rotationId);

    return CryptoHelper.encryptionKeyByContentKey(contentKey);
  }

    /**
     * Creates an observable that decrypts the given messages with the content keys of their
     * streams and then emits them.
     *
     * @param streams streams the messages belong to
     * @param messages messages to decrypt
     */
    public static Observable<Message> createObservableFromStreamsMessage(
            @NonNull List<StreamData> streams,
            @NonNull List<Message> messages, boolean fetchExistingKeys) {
        // cache() runs the decryption once, on the first subscription, and replays the messages to
        // later subscribers.
        return Observable
            .create(new MessagesDecryptionObservable(streams, messages, fetchExistingKeys))
            .cache();
    }


  @Override
  public void call(Subscriber<? super Message> subscriber) {

    final Map<String, GetContentKeysObservable.StreamRotationIds> rotationIdsMap = new HashMap<>();

      final Collection<StreamData> streamList = streams;
      final Iterable<Message> messageList = messages;

      for (Message message : messageList) {
          collectRotationIds(rotationIdsMap, message, streamList);

          // Shared messages are collected too, so their keys are resolved together with the outer
          // message's.
          if (message.shareMessage != null) {
              collectRotationIds(rotationIdsMap, message.shareMessage, streamList);
          }
      }

    // rotationIdsMap.values() hands over one entry per thread, however many messages share it.
    RxUtils.makeObservable(
        GetContentKeysObservable.createObservableForStreamRotationIds(rotationIdsMap.values(), fetchExistingKeys))
        .subscribe(new Subscriber<ContentKey>() {

            private final List<ContentKey> keys = new ArrayList<>();

            // Decryption starts only after the key stream completes, since decrypt reads each key
            // through DataServer rather than from this subscriber.
            @Override
            public void onCompleted() {
                decryptMessages(subscriber);
            }

            @Override
          public void onError(Throwable e) {
            subscriber.onError(e);
          }

          @Override
          public void onNext(ContentKey contentKey) {
            keys.add(contentKey);
          }
        });
  }

  /**
   * Decrypts every message in place off the main thread; DecryptionFailureHandler then emits them,
   * retrying (and reporting) the ones still without a body when {@link #retryDecryption} is set.
   */
  private void decryptMessages(@NonNull Subscriber<? super Message> subscriber) {
    RxUtils.makeCompletable(Completable.fromAction(() -> {
      for (Message message : messages) {
        decrypt(message);
      }
    })).subscribe(new DecryptionFailureHandler(this, subscriber), subscriber::onError);
  }

}
