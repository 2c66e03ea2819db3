/*
 * Defines the two callbacks a message status screen receives, a loading error and a new model, and
 * a Proxy that forwards each one through the base proxy's invoke as a lambda applied to a target
 * view.
 */
package com.torrotra.android.conversations.status;

import androidx.annotation.NonNull;

import com.torrotra.android.base.IBaseView;

/**
 * MessageStatus View interface
 */

public interface IMessageStatusView extends IBaseView {

    void showLoadingError();
    void updateModel(@NonNull MessageStatusModel model);

    final class Proxy
            extends IBaseView.Proxy<IMessageStatusView>
            implements IMessageStatusView {

        @Override
        public void showLoadingError() {
            invoke(IMessageStatusView::showLoadingError);
        }

        @Override
        public void updateModel(@NonNull MessageStatusModel model) {
            invoke(view -> view.updateModel(model));
        }

        @NonNull
        @Override
        public IMessageStatusView returnThis() {
            //noinspection ReturnOfThis
            return this;
        }
    }

}
