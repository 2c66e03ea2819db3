/*
 * Click listener that closes the activity hosting the email-based pod fragment by calling the
 * fragment's finishActivity when clicked.
 */
package app.login.gatherpod.fromemail;

import android.view.View;

import com.torrotra.android.login.gatherpod.fromemail.GatherPodFromEmailFragment;

public final class FromEmailFinishClickListener implements View.OnClickListener {

  public final GatherPodFromEmailFragment fragment;

  public FromEmailFinishClickListener(GatherPodFromEmailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.finishActivity();
  }
}
