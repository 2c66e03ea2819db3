/*
 * Rx subscriber for a shortcut launch: given the looked-up stream data, it opens the conversation
 * for the stored stream id if the stream has a thread id.
 */
package app.main.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.utils.Utils;

import java.util.Objects;

import rx.functions.Action1;

import org.apache.commons.lang.StringUtils;

public final class ShortcutStreamCallback implements Action1 {
    public final MainActivity activity;
    public final String streamId;

    @Override
    public final void call(Object o) {
        StreamData data = (StreamData) o;
        Objects.requireNonNull(activity);
        // Null data or a null or empty thread id does nothing.
        if (data != null && StringUtils.isNotEmpty(data.stream.threadId)) {
            // Unread flag is count above zero, e.g. 3 gives true, 0 gives false; the message id
            // comes from the intent extras.
            activity.openConversation(streamId, Utils.getAndRemoveStringFromIntentExtras(activity.getIntent(), "short_cut_message_id"),
                    data.stream.unreadMessages > 0, data.getTitle());
        }
    }

    public ShortcutStreamCallback(MainActivity activity, String streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }
}
