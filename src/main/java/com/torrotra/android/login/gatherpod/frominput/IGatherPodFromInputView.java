/*
 * Declares the pod-input view contract, which adds nothing to IBaseLoginFlowView. Its Proxy is
 * handed to the presenter's base class at construction and is typed as this interface through
 * returnThis.
 */
package com.torrotra.android.login.gatherpod.frominput;

import androidx.annotation.NonNull;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface IGatherPodFromInputView extends IBaseLoginFlowView {

  final class Proxy extends IBaseLoginFlowView.Proxy<IGatherPodFromInputView> implements IGatherPodFromInputView {
    @NonNull
    @Override
    public IGatherPodFromInputView returnThis() {
      return this;
    }
  }
}
