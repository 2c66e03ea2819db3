/*
 * Hosts the reset-password screen once framework initialization is done. It sets the layout and
 * installs the toolbar as the action bar with an up arrow and a title. On first creation it adds a
 * ResetPasswordFragment built from the launching intent's extras. Up navigation goes through back
 * handling, and screenshots are always blocked.
 */
package com.torrotra.android.password.reset

import android.os.Bundle
import com.torrotra.android.R
import com.torrotra.android.base.SymphonyFrameworkInitializableActivity
import com.torrotra.modules.ui.reset.password.ResetPasswordFragment

class ResetPasswordActivity : SymphonyFrameworkInitializableActivity() {

  override fun shouldAlwaysBlockScreenshots(): Boolean {
    return true
  }

  override fun onInitializedCreate(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_reset_password)
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.apply {
      setDisplayShowHomeEnabled(true)
      setDisplayHomeAsUpEnabled(true)
      setTitle(getString(R.string.reset_password_title))
    }
    // Add the fragment only on first creation. After recreation the fragment manager restores the
    // existing fragment, so adding it again would stack a second copy.
    if (savedInstanceState == null && intent != null && intent.extras != null) {
      val podUrl = intent.getStringExtra("podUrl")
      val userId = intent.getStringExtra("userId")
      val proofOfLoggedInDevice = intent.getStringExtra("plid")
      // Each !! throws NullPointerException if podUrl, userId or plid is missing, even when other
      // extras are present.
      val fragment = ResetPasswordFragment.newInstance(podUrl!!, userId!!, proofOfLoggedInDevice!!)
      supportFragmentManager.beginTransaction().add(R.id.reset_password_fragment, fragment).commit()
    }

  }

  override fun onSupportNavigateUp(): Boolean {
    // Returning true marks up navigation as handled, after it has been routed through back
    // handling.
    onBackPressed()
    return true
  }

}
