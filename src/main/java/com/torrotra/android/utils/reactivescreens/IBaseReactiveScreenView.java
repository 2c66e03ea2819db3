/*
 * Declares loading show and hide calls for a reactive screen view; the Proxy forwards each one
 * through the inherited invoke as a method reference.
 */
package com.torrotra.android.utils.reactivescreens;

import com.torrotra.android.base.IBaseView;

public interface IBaseReactiveScreenView extends IBaseView {

    void showLoading();

    void hideLoading();

    abstract class Proxy<V extends IBaseReactiveScreenView> extends IBaseView.Proxy<V>
            implements IBaseReactiveScreenView {

        @Override
        public final void showLoading() {
            invoke(IBaseReactiveScreenView::showLoading);
        }

        @Override
        public final void hideLoading() {
            invoke(IBaseReactiveScreenView::hideLoading);
        }
    }
}
