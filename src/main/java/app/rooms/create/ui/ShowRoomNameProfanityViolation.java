/*
 * Command object that carries a room-name profanity result: the styled text with highlights, the
 * violating text and the number of violations. When invoked on an ICreateRoomView, it passes all
 * three, in that order, to showRoomNameProfanityViolation.
 */
package app.rooms.create.ui;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rooms.create.ICreateRoomView;

public final class ShowRoomNameProfanityViolation implements IBaseView.Proxy.Method {
    public final Spanned highlightedText;
    public final String violationText;
    public final int violationCount;
    
    public ShowRoomNameProfanityViolation(final Spanned highlightedText, final String violationText, final int violationCount) {
        this.highlightedText = highlightedText;
        this.violationText = violationText;
        this.violationCount = violationCount;
    }
    
    @Override
    public final void invoke(final Object o) {
        ((ICreateRoomView)o).showRoomNameProfanityViolation(this.highlightedText, this.violationText, this.violationCount);
    }
}
