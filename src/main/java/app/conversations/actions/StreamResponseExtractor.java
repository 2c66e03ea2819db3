/*
 * Turns a stream response into the first StreamData in its "streams" list after storing the whole
 * list through DataServer; when isNotEmpty rejects the list, nothing is stored and null is
 * returned.
 */
package app.conversations.actions;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.CollectionUtils;

import java.util.List;

import rx.functions.Func1;

public final class StreamResponseExtractor implements Func1 {
    /**
     * The extractor keeps no state, so this one shared instance serves every map call.
     */
    public static final StreamResponseExtractor INSTANCE = new StreamResponseExtractor();

    @Override
    public final Object call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        StreamData streamData = null;
        List list = (List) dataResponse.get("streams");
        if (CollectionUtils.isNotEmpty(list)) {
            DataServer.instance().insertStreams(list);
            // For example, a list of three streams stores all three but returns only the one at
            // index 0.
            streamData = (StreamData) list.get(0);
        }
        return streamData;
    }
}
