/*
 * Resolves content keys for streams and the rotation ids wanted on each. On subscription it can
 * start from the keys DataServer already holds, then works out which (stream, rotation id) pairs
 * still lack a key. It fetches those pairs with one WrappedContentKeysRotationIdRequest, adding
 * the returned keys to the same list. Either way it then waits for GetAccountKeysObservable to
 * finish over that list. Only then does it emit each collected key that has both a stream id and a
 * wrapped key, and complete.
 */
package com.torrotra.android.core.api.managers.messages;

import android.accounts.NetworkErrorException;

import androidx.annotation.NonNull;

import timber.log.Timber;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.key.WrappedContentKeysRotationIdRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

import org.apache.commons.lang.StringUtils;

public class GetContentKeysObservable implements Observable.OnSubscribe<ContentKey> {

  /**
   * Pairs one stream with the set of rotation ids whose content keys are wanted for it; the set
   * drops duplicates.
   */
  public static class StreamRotationIds {

    @NonNull
    public final StreamData streamData;

    @NonNull
    public final Set<Long> rotationIds = new HashSet<>();

    public StreamRotationIds(@NonNull StreamData streamData) {
      this.streamData = streamData;
    }

    /**
     * Builds one entry per stream, each seeded only with that stream's own current rotation id.
     */
    @NonNull
    public static Collection<StreamRotationIds> fromStreamDatas(
        @NonNull Iterable<StreamData> streamDatas) {
      Collection<StreamRotationIds> streamRotationIdsList = new ArrayList<>();

      for (StreamData data : streamDatas) {
        StreamRotationIds streamRotationIds = new StreamRotationIds(data);
        streamRotationIds.addRotation(data.stream.rotationId);
        streamRotationIdsList.add(streamRotationIds);
      }

      return streamRotationIdsList;
    }

    public void addRotation(long rotationId) {
      rotationIds.add(rotationId);
    }

    /**
     * Returns the live set, not a copy, so later addRotation calls show through.
     */
    @NonNull
    public Collection<Long> getRotationIds() {
      return rotationIds;
    }
  }

  @NonNull
  public final Collection<StreamRotationIds> streamRotationIds;

  /**
   * When false, no stored keys are read, so every wanted rotation id is fetched from the server.
   */
  public final boolean fetchExistingKeys;

  public GetContentKeysObservable(
      @NonNull Collection<StreamRotationIds> streamRotationIds, boolean fetchExistingKeys) {
    this.streamRotationIds = streamRotationIds;
    this.fetchExistingKeys = fetchExistingKeys;
  }

  @NonNull
  public static Observable<ContentKey> createObservableForStreamRotationIds(
      @NonNull Collection<StreamRotationIds> streamRotationIds, boolean fetchExistingKeys) {
    // cache() runs call() once, on the first subscription, and replays the same keys and terminal
    // event to later subscribers.
    return Observable.create(new GetContentKeysObservable(streamRotationIds, fetchExistingKeys)).cache();
  }

  @NonNull
  public static Observable<ContentKey> createObservableForStreams(@NonNull Collection<StreamData> streams,
      boolean fetchExistingKeys) {
    return createObservableForStreamRotationIds(StreamRotationIds.fromStreamDatas(streams), fetchExistingKeys);
  }

  @Override
  public void call(Subscriber<? super ContentKey> subscriber) {
    final List<ContentKey> cached = new ArrayList<>();
    // Only an alias of the field. The input entries are never modified; missing ids go into fresh
    // entries below.
    final Collection<StreamRotationIds> remaining = streamRotationIds;
    Collection<ContentKey> existingKeys = new ArrayList<>();

    if (fetchExistingKeys) {
      existingKeys = DataServer.instance().getKeysForStreams(remaining);
      cached.addAll(existingKeys);
    }

    Collection<StreamRotationIds> streamsToRequest = new ArrayList<>();

    // A stored key counts only when its stream id equals the stream's thread id and its rotation
    // id matches. For example, thread "t" wanting {3, 4} with a stored key for rotation 4 yields
    // an entry for "t" holding only 3. A stream whose ids are all stored adds no entry.
    for (StreamRotationIds streamRotationIds : remaining) {
      StreamRotationIds rotationIdToRequest = new StreamRotationIds(streamRotationIds.streamData);

      for (long rotationId : streamRotationIds.getRotationIds()) {

        boolean keyNotFound = true;

        for (ContentKey keyFromCache : existingKeys) {
          if (keyFromCache.streamId.equals(streamRotationIds.streamData.stream.threadId)
              && keyFromCache.rotationId == rotationId) {
            keyNotFound = false;
            break;
          }
        }

        if (keyNotFound) {
          rotationIdToRequest.addRotation(rotationId);
        }
      }

      if (rotationIdToRequest.getRotationIds().size() > 0) {
        streamsToRequest.add(rotationIdToRequest);
      }
    }

    // Nothing to fetch: the stored keys are emitted once the account key lookup completes. Account
    // key emissions are ignored, and an error there fails the whole result.
    if (CollectionUtils.isEmpty(streamsToRequest)) {
      RxUtils.makeObservable(GetAccountKeysObservable.createObservableForContentKeys(cached))
          .subscribe(new Subscriber<UnwrappedAccountKey>() {

            @Override
            public void onCompleted() {
              for (ContentKey contentKey : cached) {
                // Keys missing a stream id or a wrapped content key are logged as warnings and
                // dropped instead of failing the stream.
                if (StringUtils.isEmpty(contentKey.streamId)) {
                  Timber.w(new NetworkErrorException("Empty stream id"));
                } else if (StringUtils.isEmpty(contentKey.wrappedContentKey)) {
                  Timber.w(new NetworkErrorException("Empty content key"));
                } else {
                  subscriber.onNext(contentKey);
                }
              }
              subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
              subscriber.onError(e);
            }

            @Override
            public void onNext(UnwrappedAccountKey unwrappedAccountKey) {
            }
          });
    } else {
      // The request takes one StreamData per (thread, rotation id) pair, each on a fresh
      // ConversationThread, so a stream with two missing rotations contributes two entries.
      ArrayList<StreamData> streamDataList = new ArrayList<>();
      for (StreamRotationIds streamRotationIds : streamsToRequest) {
        for (Long rotationId : streamRotationIds.getRotationIds()) {
          ConversationThread conversationThread = new ConversationThread();
          conversationThread.threadId = streamRotationIds.streamData.stream.threadId;
          conversationThread.rotationId = rotationId;
          streamDataList.add(new StreamData(conversationThread));
        }
      }

      WrappedContentKeysRotationIdRequest wrappedContentKeysRotationIdRequest =
          new WrappedContentKeysRotationIdRequest(streamDataList);
      DataServer.instance().execute(wrappedContentKeysRotationIdRequest)
          .subscribe(new Subscriber<DataResponse>() {

            // The account key lookup starts only after every response has been added to cached, so
            // it covers both stored and fetched keys.
            @Override
            public void onCompleted() {
              RxUtils.makeObservable(GetAccountKeysObservable.createObservableForContentKeys(cached))
                  .subscribe(new Subscriber<UnwrappedAccountKey>() {

                    @Override
                    public void onCompleted() {
                      for (ContentKey contentKey : cached) {
                        if (StringUtils.isEmpty(contentKey.streamId)) {
                          Timber.w(new NetworkErrorException("Empty stream id"));
                        } else if (StringUtils.isEmpty(contentKey.wrappedContentKey)) {
                          Timber.w(new NetworkErrorException("Empty content key"));
                        } else {
                          subscriber.onNext(contentKey);
                        }
                      }
                      subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                      subscriber.onError(e);
                    }

                    @Override
                    public void onNext(UnwrappedAccountKey unwrappedAccountKey) {
                    }
                  });
            }

            @Override
            public void onError(Throwable e) {
              subscriber.onError(e);
            }

            // A response without a contentKeys entry, or with an empty one, adds nothing; the cast
            // is unchecked.
            @Override
            public void onNext(DataResponse object) {
              Collection<ContentKey> contentKeys = (Collection<ContentKey>) object.get("contentKeys");
              if (CollectionUtils.isNotEmpty(contentKeys)) {
                cached.addAll(contentKeys);
              }
            }
          });
    }
  }
}
