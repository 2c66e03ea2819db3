/*
 * Declares the callbacks for showing a list of channels with their messages or a load failure,
 * plus a Proxy that implements the same interface by handing each callback to the inherited
 * invoke: a method reference for the failure and an invoker object carrying the list for the
 * success.
 */
package com.torrotra.android.signals;

import androidx.annotation.NonNull;

import app.signals.actions.SignalsLoadedInvoker;

import com.torrotra.android.base.IBaseView;

import java.util.List;

public interface ISignalsView extends IBaseView {

    void onSignalsLoaded(List<SignalsPresenter.ChannelWithMessages> channelWithMessagesList);

    void onSignalsLoadFailed();

    final class Proxy
            extends IBaseView.Proxy<ISignalsView>
            implements ISignalsView {

        @Override
        @NonNull
        public ISignalsView returnThis() {
            // Returns the proxy itself, so callers get a non-null view of this interface.
            return this;
        }

        @Override
        public void onSignalsLoadFailed() {
            invoke(ISignalsView::onSignalsLoadFailed);
        }

        @Override
        public void onSignalsLoaded(List<SignalsPresenter.ChannelWithMessages> channelWithMessagesList) {
            invoke(new SignalsLoadedInvoker(channelWithMessagesList));
        }
    }
}
