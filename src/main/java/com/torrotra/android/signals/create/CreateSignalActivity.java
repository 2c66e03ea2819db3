/*
 * Hosts the signal create/edit screen. It sets the toolbar title from the mode extra, puts a
 * single CreateSignalFragment into the layout container and passes it every intent extra as its
 * arguments. It also shows and hides a full-screen loading modal when asked. The fragment is added
 * only on a fresh start; after a recreation the fragment manager brings back the one it already
 * holds.
 */
package com.torrotra.android.signals.create;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.views.layout.CircularLoadingModal;

public class CreateSignalActivity extends BaseActivity implements CreateSignalFragment.ICreateSignalFragmentListener {

    /**
     * Assigned in onInitializedCreate, so showLoading and hideLoading work only after that has
     * run.
     */
    public CircularLoadingModal loadingModal;

    /**
     * View MODE: Edit
     * Represents an existing Signal that has been successfully created and
     * can be managed by the user.
     *
     * View MODE: Create
     * Represents a new in-progress Signal that has not been created
     */
    public enum Mode {
        MODE_CREATE,
        MODE_EDIT
    }

    /** Mode constant */
    public static final String MODE_KEY = "mode";

    /** Channel object constant */
    public static final String CHANNEL_KEY = "channel";

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_create_signal);

        Bundle extras = getIntent().getExtras();
        // Create mode needs both extras and a MODE_KEY value equal to MODE_CREATE. With no extras,
        // or with MODE_EDIT or no mode, the edit title is used.
        boolean isCreate = (extras != null && extras.get(MODE_KEY) == Mode.MODE_CREATE);

        if (isCreate) {
            setupToolbarWithBack(getString(R.string.str_signal_create_title));
        } else {
            setupToolbarWithBack(getString(R.string.str_signal_edit_title));
        }

        loadingModal = findViewById(R.id.loading_view);

        // On recreation savedInstanceState is non-null and the earlier fragment is restored, so
        // adding here again would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment createSignalFragment = new CreateSignalFragment();

            if (getIntent() != null && extras != null) {
                // Copies all extras, such as MODE_KEY and CHANNEL_KEY, into a fresh bundle for the
                // fragment. Without extras the fragment gets no arguments.
                Bundle bundle = new Bundle();
                bundle.putAll(extras);

                createSignalFragment.setArguments(bundle);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag lets the fragment be found again by name through the fragment manager.
            transaction.add(R.id.create_signal_fragment, createSignalFragment, "signal_create_tag");
            transaction.commit();
        }
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Final, so subclasses cannot turn on screenshot blocking for this screen.
        return false;
    }

    @Override
    public void showLoading() {
        loadingModal.show();
    }

    @Override
    public void hideLoading() {
        loadingModal.hide();
    }
}
