package app.conversations.details.handlers;

import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;

import rx.functions.Action1;

public final class RoomRefreshErrorHandler implements Action1 {
    public final RoomDetailsFragment fragment;

    public RoomRefreshErrorHandler(RoomDetailsFragment roomDetailsFragment) {
        this.fragment = roomDetailsFragment;
    }

    @Override
    public final void call(Object object) {
        // On refresh failure the dial-in segment is set to View.GONE and takes no space.
        this.fragment.dialInSegment.setVisibility(View.GONE);
    }
}
