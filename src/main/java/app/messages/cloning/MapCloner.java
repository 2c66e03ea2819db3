/*
 * Clones a Map by handing it to CloningBooth.clone together with the string and object cloning
 * booths; a source that is not a Map fails the cast with ClassCastException.
 */
package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.CloningBooth;

import java.util.Map;

public final class MapCloner implements CloningBooth {
    public static final MapCloner INSTANCE = new MapCloner();

    @Override
    public final Object clone(Object source) {
        Map map = (Map) source;
        CloningBooth<Message> booth = Message.CLONING_BOOTH;
        return CloningBooth.clone(map, STRING_CLONING_BOOTH, OBJECT_CLONING_BOOTH);
    }
}
