package app.conversations.details.handlers;

import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;

import rx.functions.Action1;

public final class RoomLoadErrorHandler implements Action1 {
    public final RoomDetailsFragment fragment;

    public RoomLoadErrorHandler(RoomDetailsFragment roomDetailsFragment) {
        this.fragment = roomDetailsFragment;
    }

    @Override
    public final void call(Object object) {
        // On load failure the copy-link button is set to View.GONE, freeing its layout space.
        this.fragment.copyLinkButton.setVisibility(View.GONE);
    }
}
