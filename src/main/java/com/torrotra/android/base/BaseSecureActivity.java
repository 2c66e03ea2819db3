/*
 * Decides whether the activity window carries FLAG_SECURE, which blocks screenshots and screen
 * capture, and supplies a cached custom layout inflater. updateFlagSecure runs after onCreate and
 * after every window attribute change. It first works out a FlagSecureState, then adds or clears
 * the flag only when the window disagrees with that state. Subclasses must say through
 * shouldAlwaysBlockScreenshots whether screenshots are always blocked.
 */
package com.torrotra.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.utils.OpenableItemPolicyHelper;

public abstract class BaseSecureActivity extends AppCompatActivity {

    /**
     * EXTERNALLY_FLAG_SECURE marks a flag found on the window that this class did not add, and the
     * two INTERNALLY states record this class's own decision.
     */
    public enum FlagSecureState {
        EXTERNALLY_FLAG_SECURE {
            @Override
            public boolean shouldHaveFlagSecure() {
                return true;
            }
        },
        INTERNALLY_FLAG_SECURE {
            @Override
            public boolean shouldHaveFlagSecure() {
                return true;
            }
        },
        INTERNALLY_NO_FLAG_SECURE {
            @Override
            public boolean shouldHaveFlagSecure() {
                return false;
            }
        },
        NOT_SET {
            @Override
            public boolean shouldHaveFlagSecure() {
                // updateFlagSecure always replaces NOT_SET before calling this method, so the
                // throw can only happen from other callers.
                throw new IllegalStateException(
                        "NOT_SET cannot supply valid securing indication"
                );
            }
        };

        public abstract boolean shouldHaveFlagSecure();
    }

    public @NonNull FlagSecureState flagSecureState = FlagSecureState.NOT_SET;

    public final void updateFlagSecure() {
        final Window window = getWindow();
        boolean windowHasSecureFlag =
                (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;

        // A flag that is present while the state is anything other than INTERNALLY_FLAG_SECURE is
        // treated as set from outside and kept, so an external flag survives later updates for as
        // long as it stays on the window.
        if (windowHasSecureFlag
                && (flagSecureState == FlagSecureState.NOT_SET
                    || flagSecureState == FlagSecureState.INTERNALLY_NO_FLAG_SECURE
                    || flagSecureState == FlagSecureState.EXTERNALLY_FLAG_SECURE)) {
            flagSecureState = FlagSecureState.EXTERNALLY_FLAG_SECURE;
        } else {
            // Since && binds tighter than ||, the allow_screenshot resource overrides everything;
            // otherwise screenshots are allowed only when the subclass does not always block them
            // and the policy helper allows them.
            final boolean allowScreenshot = getResources().getBoolean(R.bool.allow_screenshot)
                    || !shouldAlwaysBlockScreenshots() && OpenableItemPolicyHelper.allowScreenshot();
            flagSecureState = allowScreenshot
                    ? FlagSecureState.INTERNALLY_NO_FLAG_SECURE
                    : FlagSecureState.INTERNALLY_FLAG_SECURE;
        }

        // Changing the flags fires onWindowAttributesChanged, which calls this method again. After
        // adding the flag, for example, the re-entry finds the flag set with state
        // INTERNALLY_FLAG_SECURE, recomputes the same state, and returns here, which ends the
        // loop.
        if (flagSecureState.shouldHaveFlagSecure() == windowHasSecureFlag) {
            // nothing to adjust
            return;
        }

        if (this.flagSecureState.shouldHaveFlagSecure()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Created lazily on the first getLayoutInflater call and reused after that.
     */
    public LayoutInflater cachedLayoutInflater;

    @NonNull
    @Override
    public final LayoutInflater getLayoutInflater() {
        if (cachedLayoutInflater == null) {
            cachedLayoutInflater = CustomLayoutInflaterFactory.from(this);
        }
        return cachedLayoutInflater;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateFlagSecure();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        updateFlagSecure();
    }

    public abstract boolean shouldAlwaysBlockScreenshots();

}
