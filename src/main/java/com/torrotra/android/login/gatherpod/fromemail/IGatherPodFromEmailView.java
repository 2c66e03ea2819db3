/*
 * Declares the from-email view contract, which adds nothing to IBaseLoginFlowView. Its Proxy is
 * handed to the presenter's base class at construction and is typed as this interface through
 * returnThis.
 */
package com.torrotra.android.login.gatherpod.fromemail;

import androidx.annotation.NonNull;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface IGatherPodFromEmailView extends IBaseLoginFlowView {

  final class Proxy extends IBaseLoginFlowView.Proxy<IGatherPodFromEmailView> implements IGatherPodFromEmailView {
    @NonNull
    @Override
    public IGatherPodFromEmailView returnThis() {
      return this;
    }
  }
}
