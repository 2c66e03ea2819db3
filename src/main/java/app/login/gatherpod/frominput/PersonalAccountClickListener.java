/*
 * Click listener that tells the input-based pod fragment's presenter that the personal-account
 * option was clicked, by calling onPersonalAccountClicked.
 */
package app.login.gatherpod.frominput;

import android.view.View;

import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputFragment;

public final class PersonalAccountClickListener implements View.OnClickListener {

  public final GatherPodFromInputFragment fragment;

  public PersonalAccountClickListener(GatherPodFromInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onPersonalAccountClicked();
  }
}
