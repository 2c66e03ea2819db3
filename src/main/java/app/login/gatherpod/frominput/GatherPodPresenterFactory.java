/*
 * Presenter factory for the input-based pod screen.
 */
package app.login.gatherpod.frominput;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputPresenter;
import com.torrotra.android.login.model.SimpleLoginData;

public final class GatherPodPresenterFactory implements IPresenterFactory {

  public final SimpleLoginData loginData;

  public GatherPodPresenterFactory(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public BasePresenter createPresenter() {
    // Each call builds a fresh presenter, but every presenter gets the same loginData instance
    // given to the constructor, so they share its state.
    return new GatherPodFromInputPresenter(loginData);
  }
}
