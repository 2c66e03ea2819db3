/*
 * Declares what the main screen's view must handle: stream load results, including streams reached
 * through meeting access, stream-not-found or auth errors, deep-link errors, and text for the
 * chats, notifications, following and signal badges, any of which may be null. A nested Proxy
 * implements the same interface by passing each call to the inherited invoke.
 */
package com.torrotra.android.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.callbacks.ChatsTabBadgeMethod;
import app.main.callbacks.FollowingBadgeMethod;
import app.main.callbacks.MeetingAccessStreamMethod;
import app.main.callbacks.NotificationsTabBadgeMethod;
import app.main.callbacks.SignalBadgeMethod;
import app.main.callbacks.StreamLoadedMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;

public interface IMainView extends IBaseView {

  void onStreamLoaded(@NonNull StreamData streamData);

  void onStreamLoadError();

  void onStreamNotFoundOrAuthError();

  void onDeepLinkError();

  void onStreamLoadedFromMeetingAccess(@NonNull StreamData streamData);

  void setChatsTabBadge(@Nullable String message);

  void setNotificationsTabBadge(@Nullable String message);

  void setFollowingBadge(@Nullable String followingCount);

  void setSignalBadge(@Nullable String signalCount);


  /**
   * Every method here hands invoke either a method reference, for calls without arguments, or an
   * object that holds the call's argument.
   */
  final class Proxy extends IBaseView.Proxy<IMainView> implements IMainView {

    @Override
    public void onStreamLoaded(@NonNull StreamData streamData) {
      invoke(new StreamLoadedMethod(streamData));
    }

    @Override
    public void onStreamLoadError() {
      // With no argument to capture, a method reference is enough; calls that carry data use named
      // method classes instead.
      invoke(IMainView::onStreamLoadError);
    }

    @Override
    public void onStreamNotFoundOrAuthError() {
      invoke(IMainView::onStreamNotFoundOrAuthError);
    }

    @Override
    public void onDeepLinkError() {
      invoke(IMainView::onDeepLinkError);
    }

    @Override
    public void onStreamLoadedFromMeetingAccess(@NonNull StreamData streamData) {
      invoke(new MeetingAccessStreamMethod(streamData));
    }

    @Override
    public void setChatsTabBadge(@Nullable String message) {
      invoke(new ChatsTabBadgeMethod(message));
    }

    @Override
    public void setNotificationsTabBadge(@Nullable String message) {
      invoke(new NotificationsTabBadgeMethod(message));
    }

    @Override
    public void setFollowingBadge(@Nullable String message) {
      invoke(new FollowingBadgeMethod(message));
    }

    @Override
    public void setSignalBadge(@Nullable String signalCount) {
      invoke(new SignalBadgeMethod(signalCount));
    }

    @NonNull
    @Override
    public IMainView returnThis() {
      // Returns the proxy itself, typed as IMainView for the base proxy.
      return this;
    }
  }
}
