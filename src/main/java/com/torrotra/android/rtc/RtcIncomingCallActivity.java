/*
 * Full-screen incoming-call activity: on first creation it adds an RtcIncomingCallFragment whose
 * arguments are the launching intent's extras. It also lets the window show over the lock screen,
 * turn the screen on and keep it on. A 30-second CountDownTimer finishes the activity if nothing
 * else does, and onDestroy cancels it.
 */
package com.torrotra.android.rtc;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseSecureActivity;

public class RtcIncomingCallActivity extends BaseSecureActivity {

    private CountDownTimer autoFinish;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_rtc_incoming);
        // On recreation the FragmentManager restores the fragment itself, so adding it again here
        // would create a duplicate.
        if (icicle == null) {
            Fragment callFragment = new RtcIncomingCallFragment();
            callFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rtc_fragment,
                            callFragment,
                            "RTC_FRAGMENT")
                    .commit();
        }
        // From API 27 the activity methods replace the deprecated window flags used in the else
        // branch; a null callback means the dismiss result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
            KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguard.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dark status-bar icons over a transparent bar; setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getColor(android.R.color.transparent));

        // Close activity after a timeout of 30 seconds
        autoFinish = new CountDownTimer(30000, 1000) {
            // Ticks every 1000 ms with nothing to do; only onFinish, reached after 30000 ms, acts.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                RtcIncomingCallActivity.this.finish();
            }
        };
        autoFinish.start();
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from calling finish on an activity that is already being
        // destroyed.
        if (autoFinish != null) {
            autoFinish.cancel();
        }
        super.onDestroy();
    }
}
