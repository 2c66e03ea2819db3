/*
 * Hosts the pin code screen. On first creation it wakes and unlocks the screen and places a
 * PinCodeFragment into R.id.pincode_fragment, passing it a copy of the intent extras, which carry
 * EXTRA_MODE. Back presses are forwarded to that fragment. Screenshots are always blocked, no
 * status banner is returned, and in-app message and connection-request notifications do nothing on
 * this screen.
 */
package com.torrotra.android.pincode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.views.StatusBanner;

public class PinCodeActivity extends BaseActivity {
    /**
     * Intent extra holding the ordinal of PinCodePresenter.Mode, which PinCodeFragment reads; an
     * absent extra means ordinal 0.
     */
    public static final String EXTRA_MODE = "com.torrotra.android.extra.EXTRA_MODE";

    @Override
    public void onBackPressed() {
        // Super is not called: the fragment decides, via its presenter, whether back may close the
        // screen.
        PinCodeFragment pinCodeFragment = (PinCodeFragment) getSupportFragmentManager()
            .findFragmentById(com.torrotra.android.R.id.pincode_fragment);
        pinCodeFragment.onBackPressed();
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        wakeUpScreenAndUnlock();
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            PinCodeFragment pinCodeFragment = new PinCodeFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle args = new Bundle();
                // The extras are copied into a fresh Bundle, so the fragment's arguments are
                // separate from the intent's extras bundle.
                args.putAll(getIntent().getExtras());
                pinCodeFragment.setArguments(args);
            }
            // show the pin code
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.pincode_fragment, pinCodeFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return true;
    }

    @Override
    @Nullable
    public StatusBanner getStatusBanner() {
        return null;
    }

    @Override
    public void showInAppConnectionRequestNotification(Activity activity, RequestedConnection conversation) {
    }

    @Override
    public void showInAppMessageNotification(Activity activity, String from, Message message, View.OnClickListener listener) {
    }
}
