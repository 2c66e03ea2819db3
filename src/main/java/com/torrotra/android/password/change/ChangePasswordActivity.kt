/*
 * Hosts the change-password screen. It sets the layout, adds ChangePasswordFragment only on a
 * fresh start and shows a toolbar with a back button. Screenshots are always blocked, and no
 * status banner is shown.
 */
package com.torrotra.android.password.change

import android.os.Bundle
import com.torrotra.android.R
import com.torrotra.android.base.BaseActivity
import com.torrotra.android.views.StatusBanner

class ChangePasswordActivity : BaseActivity<ChangePasswordPresenter>() {
    override fun shouldAlwaysBlockScreenshots(): Boolean {
        return true
    }

    override fun getStatusBanner(): StatusBanner? {
        return null
    }

    override fun onInitializedCreate(savedInstanceState: Bundle?) {
        super.onInitializedCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)

        // On recreation, the fragment manager restores the existing fragment, so adding a new one
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            val changePasswordFragment = ChangePasswordFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.change_password_fragment, changePasswordFragment).commit()
        }

        setupToolbarWithBack(getString(R.string.str_settings_change_password))
    }
}
