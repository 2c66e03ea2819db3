/*
 * Click listener that closes the activity hosting the input-based pod fragment by calling the
 * fragment's finishActivity when clicked.
 */
package app.login.gatherpod.frominput;

import android.view.View;

import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputFragment;

public final class FromInputFinishClickListener implements View.OnClickListener {

  public final GatherPodFromInputFragment fragment;

  public FromInputFinishClickListener(GatherPodFromInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.finishActivity();
  }
}
