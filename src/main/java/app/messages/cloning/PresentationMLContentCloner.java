/*
 * Clones a PresentationMLContent by constructing a new instance from the source's presentationML,
 * entityJSON and isRich values; any other source type fails the cast with ClassCastException.
 */
package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.utils.CloningBooth;

public final class PresentationMLContentCloner implements CloningBooth {
    public static final PresentationMLContentCloner INSTANCE = new PresentationMLContentCloner();

    @Override
    public final Object clone(Object source) {
        PresentationMLContent presentationMLContent = (PresentationMLContent) source;
        return new PresentationMLContent(presentationMLContent.presentationML, presentationMLContent.entityJSON, presentationMLContent.isRich);
    }
}
