/*
 * Clones a List through CloningBooth.clone, passing STRING_CLONING_BOOTH; a source that is not a
 * List fails the cast with ClassCastException.
 */
package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.utils.CloningBooth;

import java.util.List;

public final class RichMessageListCloner implements CloningBooth {
    public static final RichMessageListCloner INSTANCE = new RichMessageListCloner();

    @Override
    public final Object clone(Object source) {
        List list = (List) source;
        CloningBooth<RichMessageData> booth = RichMessageData.CLONING_BOOTH;
        return CloningBooth.clone(list, STRING_CLONING_BOOTH);
    }
}
