/*
 * Hosts the add-participants screen. It sets a layout with a close toolbar and, on first creation,
 * places an AddParticipantFragment built for the stream id.
 */
package com.torrotra.android.conversations.details;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.BaseFragment;

public class AddParticipantActivity extends BaseActivity {

  public static final int CODE_ADD_PARTICIPANTS = 1;

  @Override
  public void onInitializedCreate(Bundle savedInstanceState) {
    super.onInitializedCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_appbar_base);
    setupToolbarWithClose(getString(R.string.str_members_add_participants));

    // On recreation the id comes from the saved bundle; otherwise it comes from the launching
    // intent's extra under the same key.
    String streamId = (savedInstanceState != null)
        ? savedInstanceState.getString(AddParticipantFragment.STREAM_ID_KEY)
        : getIntent().getStringExtra(AddParticipantFragment.STREAM_ID_KEY);

    // After recreation the fragment manager restores the earlier fragment, so committing a new one
    // here would stack a second copy.
    if (savedInstanceState == null) {
      BaseFragment fragment = AddParticipantFragment.newInstance(streamId);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fragment, fragment, AddParticipantFragment.class.getSimpleName());
      transaction.commit();
    }
  }

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    return false;
  }
}
