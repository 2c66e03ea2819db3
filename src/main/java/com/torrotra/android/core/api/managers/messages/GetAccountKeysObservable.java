/*
 * Supplies unwrapped account keys as an RxJava OnSubscribe. On each subscription it reads the
 * rotation ids to check and emits the account keys DataServer already holds for them. Only if at
 * least one id has no stored key does it issue a WrappedAccountKeysRequest and emit the keys each
 * response carries. Both static factories wrap the result in cache(), so the lookup and any
 * request run once for the first subscriber and are replayed to later ones.
 */
package com.torrotra.android.core.api.managers.messages;

import android.accounts.NetworkErrorException;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.request.key.WrappedAccountKeysRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.RxUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

import rx.internal.operators.EmptyObservableHolder;

/**
 * Emits the cached account keys for the requested rotation ids and requests the account keys
 * from the server via a call to {@link WrappedAccountKeysRequest} if there're any rotation ids
 * without a cached account key.
 */
public class GetAccountKeysObservable implements Observable.OnSubscribe<UnwrappedAccountKey> {

  /**
   * Supplies the rotation ids lazily: get() runs once per call(), so the set is built at
   * subscription time, not when the observable is created.
   */
  public interface RotationIdsToCheck {

    @NonNull
    Set<Long> get();
  }

  @NonNull public final RotationIdsToCheck rotationIdsToCheck;

  public GetAccountKeysObservable(@NonNull RotationIdsToCheck rotationIdsToCheck) {
    this.rotationIdsToCheck = rotationIdsToCheck;
  }

  @NonNull
  public static Observable<UnwrappedAccountKey> createObservableForContentKeys(
      @NonNull final Collection<ContentKey> contentKeys) {

    // The lambda reads contentKeys when first subscribed, not at creation. The HashSet merges
    // duplicates, so keys on rotations 5, 5 and 7 yield {5, 7}.
    RotationIdsToCheck rotationIds = () -> {
      Set<Long> ids = new HashSet<>();
      for (ContentKey contentKey : contentKeys) {
        ids.add(contentKey.rotationId);
      }
      return ids;
    };

    GetAccountKeysObservable accountKeysObservable = new GetAccountKeysObservable(rotationIds);

    return RxUtils.makeObservable(accountKeysObservable).cache();
  }

  @NonNull
  public static Observable<UnwrappedAccountKey> createObservableForRotationIds(long rotationId) {

    RotationIdsToCheck rotationIds = () -> Collections.singleton(rotationId);

    GetAccountKeysObservable accountKeysObservable = new GetAccountKeysObservable(rotationIds);

    return RxUtils.makeObservable(accountKeysObservable).cache();
  }

  @Override
  public void call(@NonNull Subscriber<? super UnwrappedAccountKey> subscriber) {

    // Stored keys are emitted before any request starts, so a subscriber can receive some keys and
    // then an error.
    Set<Long> rotationIds = rotationIdsToCheck.get();

    CachedAccountKeys cachedAccountKeys = findCachedAccountKeys(rotationIds);

    for (UnwrappedAccountKey unwrappedAccountKey : cachedAccountKeys.unwrappedAccountKeys) {
      subscriber.onNext(unwrappedAccountKey);
    }

    Observable<DataResponse> wrappedAccountKeysRequest;

    // The request carries no rotation ids and is sent whenever any id lacks a stored key. With
    // nothing missing, the empty observable completes at once, which goes straight to the
    // subscriber's onCompleted.
    if(cachedAccountKeys.hasNonCachedAccountIds){
      wrappedAccountKeysRequest = DataServer.instance().execute(new WrappedAccountKeysRequest());
    } else {
      wrappedAccountKeysRequest = EmptyObservableHolder.instance();
    }

    wrappedAccountKeysRequest.subscribe(
        new Subscriber<DataResponse>() {

          @Override
          public void onCompleted() {
            subscriber.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            subscriber.onError(e);
          }

          @Override
          public void onNext(DataResponse dataResponse) {

            // An error response becomes a NetworkErrorException. Otherwise the response's
            // ACCOUNT_KEY entry is read as the collection of keys to emit.
            if (dataResponse.isError()) {

              subscriber.onError(new NetworkErrorException());

            } else {

              @SuppressWarnings("unchecked") Collection<UnwrappedAccountKey> unwrappedAccountKeys = (Collection<UnwrappedAccountKey>)
                  dataResponse.get(WrappedAccountKeysRequest.ACCOUNT_KEY);

              for (UnwrappedAccountKey unwrappedAccountKey : unwrappedAccountKeys) {
                subscriber.onNext(unwrappedAccountKey);
              }
            }
          }
        });
  }

  /**
   * Matches each requested id against the keys DataServer returns for the whole set, keeping the
   * first key with an equal rotation id. For example, ids {1, 2} with a stored key for rotation 1
   * only give a set holding that key and a true flag. An empty id set gives an empty set and
   * false.
   */
  @NonNull
  @VisibleForTesting
  public static CachedAccountKeys findCachedAccountKeys(@NonNull Set<Long> rotationIds) {

    Set<UnwrappedAccountKey> unwrappedAccountKeys = new HashSet<>();

    boolean hasNonCachedAccountIds = false;

    Collection<UnwrappedAccountKey> existingKeys = DataServer
        .instance()
        .getAccountKeys(rotationIds);

    for (Long rotationId : rotationIds) {

      boolean isMissingKey = true;

      for (UnwrappedAccountKey accountKey : existingKeys) {

        // A null id never matches, so it counts as missing and forces a request.
        if (rotationId != null && rotationId.equals(accountKey.getRotationId())) {
          isMissingKey = false;
          unwrappedAccountKeys.add(accountKey);
          break;
        }
      }

      if(isMissingKey) {
        hasNonCachedAccountIds = true;
      }
    }

    return new CachedAccountKeys(unwrappedAccountKeys, hasNonCachedAccountIds);
  }

  @VisibleForTesting
  public static final class CachedAccountKeys {

    @VisibleForTesting
    @NonNull
    public final Set<UnwrappedAccountKey> unwrappedAccountKeys;

    @VisibleForTesting
    public final boolean hasNonCachedAccountIds;

    private CachedAccountKeys(
        Set<UnwrappedAccountKey> unwrappedAccountKeys,
        boolean hasNonCachedAccountIds
    ) {
      this.unwrappedAccountKeys = unwrappedAccountKeys;
      this.hasNonCachedAccountIds = hasNonCachedAccountIds;
    }
  }
}
