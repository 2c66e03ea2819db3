/*
 * Loads one stream's data by ID and stream type, and reports the outcome to listeners along with
 * the caller's requestCode. An IM stream is fetched with a single request. A chatroom is first
 * checked against the current user's room participation list and then fetched through
 * FetchRoomFunc. Any other type reports a load error at once without making a request. In the
 * shared subscriber, a StreamNotFoundOrAuthException becomes onStreamNotFoundOrAuthError, and any
 * other error becomes onStreamLoadError.
 */
package com.torrotra.android.streams;

import androidx.annotation.NonNull;

import app.stream.action.MergeResultsFunc;
import app.stream.action.ContainsIdFunc;
import app.stream.action.ThreadIdFunc;
import app.stream.action.FetchRoomFunc;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.IMConversationRequest;
import com.torrotra.android.core.api.request.room.RoomsParticipationRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.deeplink.StreamType;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import timber.log.Timber;

public class StreamFetchManager extends NonObservingBaseManager<StreamFetchManager.Listener> {

    /**
     * Every callback receives the requestCode passed to loadStream, so a caller with several loads
     * in flight can tell them apart.
     */
    public interface Listener {
        void onStreamLoaded(int requestCode, StreamData streamData);

        void onStreamLoadError(int requestCode);

        void onStreamNotFoundOrAuthError(int requestCode);
    }

    /**
     * onError checks for this type to tell a missing or forbidden stream apart from other load
     * failures.
     */
    public static class StreamNotFoundOrAuthException extends Exception {
        public StreamNotFoundOrAuthException(String message) {
            super(message);
        }

    }

    public StreamFetchManager() {
        super(Listener.class);
    }

    @SuppressWarnings({"checkstyle:MagicNumber", "checkstyle:MethodLength"})
    public void loadStream(final int requestCode, @NonNull String streamId, @NonNull StreamType streamType) {
        // Every raw response from the request is passed through checkForErrorAndCast via flatMap
        // before anything else uses it.
        final Func1<DataResponse, Observable<DataResponse>> mapper =
                UnexpectedResponseException::checkForErrorAndCast;

        Observable<DataResponse> requestObservable;
        if (streamType == StreamType.IM) {
            // get IM stream data
            requestObservable = DataServer.instance()
                    .execute(new IMConversationRequest(streamId))
                    .flatMap(mapper);
        } else if (streamType == StreamType.CHATROOM) {
            // get chatroom stream data
            String currentUserId = DataServer.instance().getUserId();

            // get list chatroom streams of the current user
            Observable roomsObservable = DataServer.instance()
                    .execute(new RoomsParticipationRequest(currentUserId))
                    .flatMap(mapper)
                    .flatMap(new MergeResultsFunc(this))
                    .map(ThreadIdFunc.INSTANCE)
                    .toList();
            // match the requested stream ID among the rooms, then load it
            requestObservable = roomsObservable.exists(new ContainsIdFunc(streamId))
                    .flatMap(new FetchRoomFunc(this, streamId));
        } else {
            // unsupported stream type
            String errorMessage = "Load stream error. Unknown stream type: " + streamType;
            Timber.e(errorMessage);
            allListeners().onStreamLoadError(requestCode);
            // Returns before subscribing, so no request is made for an unsupported type.
            return;
        }

        // No scheduler is set here, so these callbacks run on whichever thread the observable
        // emits on.
        requestObservable.subscribe(new Subscriber<DataResponse>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof StreamNotFoundOrAuthException) {
                    allListeners().onStreamNotFoundOrAuthError(requestCode);
                } else {
                    allListeners().onStreamLoadError(requestCode);
                }
            }

            @Override
            public void onNext(DataResponse dataResponse) {
                // Expects the response to hold a StreamData under the "stream" key; the cast
                // throws if it holds another type.
                allListeners().onStreamLoaded(requestCode, (StreamData) dataResponse.get("stream"));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
