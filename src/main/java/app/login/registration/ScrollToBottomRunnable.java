/*
 * When run, smoothly scrolls the fragment's scroll view to the bottom edge of the password
 * requirements view, keeping the horizontal position at zero.
 */
package app.login.registration;

import com.torrotra.android.login.registration.RegistrationFragment;

public final class ScrollToBottomRunnable implements Runnable {
    public final RegistrationFragment fragment;

    public ScrollToBottomRunnable(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, fragment.passwordRequirements.getBottom());
    }
}
