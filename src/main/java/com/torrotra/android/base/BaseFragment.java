package com.torrotra.android.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.torrotra.android.BaseApp;
import com.torrotra.android.DependenciesContainer;
import com.torrotra.android.main.IContentLoadingListener;

/**
 * This is the base fragment for the app's fragments.
 * It provides common functionality shared by all sub classes:
 * <ol>
 * <li>A very simple Presenter architecture: a subclass of this fragment may provide a {@link BasePresenter}
 * factory by overriding {@link #createPresenterFactory()}. The presenter is then created and kept
 * by a {@link PresenterLoader}.</li>
 * <li>A convenience method to get the dependencies container: {@link #getDependenciesContainer()}.</li>
 * </ol>
 */
public abstract class BaseFragment<P extends BasePresenter> extends BaseSecureFragment implements IBaseView {

  // The presenter associated with this fragment, delivered by the PresenterLoader
  @Nullable
  public P presenter;

  /**
   * Kept in a field so the loader callback can hand it to the PresenterLoader.
   */
  @Nullable
  public IPresenterFactory<P> presenterFactory;

  // In order to return clearer error messages in case something is wrong with the implementation, we need to differentiate
  // between a non implementation of createPresenterFactory() (programming error) or a call to getPresenter() before
  // the presenter was loaded (runtime error)
  public boolean presenterFactorySet;

  // Receiver for the managed configurations changed events, not null once created
  @Nullable
  public BroadcastReceiver restrictionsReceiver;
  // Flag set when the receiver is active
  public boolean receiverRegistered;

  //========================================== Presenter ===================================================================//

  /**
   * Implement this method to create a presenter factory for your View. If this method returns null, the fragment is
   * {@link BasePresenter} less. Do not add the presenter to the {@link PresenterLoader} with {@link LoaderManager}.
   * BaseFragment takes care of this.
   */
  @Nullable
  public IPresenterFactory<P> createPresenterFactory() {
    // Returning null means no loader is started, and getPresenter reports the missing override.
    return null;
  }

  /**
   * Get the presenter created through {@link #createPresenterFactory()}. Throws an {@link AssertionError}
   * if no presenter is available.
   */
  @NonNull
  public final P getPresenter() {
    if (presenter == null) {
      if (presenterFactorySet) {
        throw new AssertionError("Presenter is only available after super.onResume");
      } else {
        throw new AssertionError("Override createPresenterFactory()");
      }
    }
    return presenter;
  }

  /**
   * Override this method to run extra initialization logic after the presenter was attached to this view.
   */
  public void onPresenterAdded() {
    // No-op by default
  }

  /**
   * Override this method to run extra cleanup logic after the presenter has been dropped, when the
   * presenter loader is reset.
   */
  public void onPresenterDestroyed() {
    // No-op by default
  }

  /**
   * Checks if the fragment has been initialized with a presenter.
   */
  public final boolean hasPresenter() {
    return presenter != null;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Initialize the loader to load the presenter
    presenterFactory = createPresenterFactory();
    // Set before initLoader, so that whenever the presenter is delivered,
    // attachPresenterAndReceiver sees the flag.
    presenterFactorySet = presenterFactory != null;
    if (presenterFactorySet) {
      // A fixed id lets LoaderManager hand back the existing loader, and so the same presenter,
      // after recreation. Subclasses must not use this id for their own loaders on this fragment.
      LoaderManager.getInstance(this).initLoader(0x65, savedInstanceState, new LoaderManager.LoaderCallbacks<P>() {
        @NonNull
        @Override
        public Loader<P> onCreateLoader(int id, @Nullable Bundle args) {
          return new PresenterLoader<>(requireContext(), presenterFactory, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<P> loader, P presenter) {
          // The presenter is attached here only if the user visible hint is set. Otherwise
          // setUserVisibleHint attaches it later.
          BaseFragment.this.presenter = presenter;
          attachPresenterAndReceiver();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<P> loader) {
          // dropView runs before the field is cleared, because getPresenter throws once presenter
          // is null.
          BaseFragment.this.getPresenter().dropView();
          onPresenterDestroyed();
          presenter = null;
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Register again the receiver that onPause unregistered
    if (restrictionsReceiver != null && !receiverRegistered && getUserVisibleHint()) {
      createRestrictionsReceiver();
    }
  }

  @Override
  public void onPause() {
    // Unregister listeners and other resources
    if (restrictionsReceiver != null && receiverRegistered) {
      // Unregistering only a registered receiver avoids the IllegalArgumentException that
      // unregisterReceiver throws otherwise. The flag is reset so the next attach registers again.
      requireActivity().unregisterReceiver(restrictionsReceiver);
      receiverRegistered = false;
    }
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (presenterFactorySet) {
      // Requires the presenter to be delivered by now; getPresenter throws AssertionError
      // otherwise.
      getPresenter().saveInstanceState(outState);
    }
  }

  public void onReselected() {
    // No-op by default
  }

  @Override
  public void onLoadingStarted() {
    Activity activity = getActivity();

    // Only notify while the fragment is visible
    boolean shouldNotify = isViewVisible();

    // instanceof is false for a null activity, so a detached fragment notifies nothing.
    if (activity instanceof IContentLoadingListener && shouldNotify) {
      ((IContentLoadingListener) activity).onLoadingStarted();
    }
  }

  @Override
  public void onKeyFetchStarted() {
    Activity activity = getActivity();

    // Only notify while the fragment is visible
    boolean shouldNotify = isViewVisible();

    if (activity instanceof IContentLoadingListener && shouldNotify) {
      ((IContentLoadingListener) activity).onKeyFetchStarted();
    }
  }

  @Override
  public void onLoadingFinished(boolean failed) {
    Activity activity = getActivity();

    // Only notify while the fragment is visible
    boolean shouldNotify = isViewVisible();

    if (activity instanceof IContentLoadingListener && shouldNotify) {
      ((IContentLoadingListener) activity).onLoadingFinished(failed);
    }
  }

  //=========================================== Managed configurations ===========================================================//

  /**
   * Create, if needed, and register the receiver for the managed configurations. When the configurations change and
   * the app policy is refreshed successfully, the options menu and the tool bar are refreshed.
   */
  private void createRestrictionsReceiver() {
    String restrictionsACTION = Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED;

    // ACTION_APPLICATION_RESTRICTIONS_CHANGED is delivered only to receivers registered at
    // runtime, hence registration here instead of in the manifest.
    IntentFilter restrictionsFilter = new IntentFilter(restrictionsACTION);

    // Check if the receiver was already created
    if (restrictionsReceiver == null) {

      // Create a new receiver
      restrictionsReceiver = new BroadcastReceiver() {
        // The receiver instance is reused, so the one registered here is the same one onPause
        // unregisters. The menu and tool bar are refreshed only when refreshAppPolicy reports
        // true.
        public void onReceive(Context context, Intent intent) {

          // If the refresh was successful handle the updates
          if (BaseApp.getCoreComponentFactory().getAppPolicy().refreshAppPolicy(null)) {
            // Update the menu. The state of some of the options may have changed.
            invalidateOptionsMenu();

            refreshToolBar();
          }
        }
      };
    }

    // Register the receiver
    requireActivity().registerReceiver(restrictionsReceiver, restrictionsFilter);
    // requireActivity throws if the fragment is detached. The flag records the registration that
    // onPause undoes.
    receiverRegistered = true;
  }

  //========================================== Generic helpers (Any options that apply to most of the clients) ===========================//

  /**
   * Convenience method to retrieve direct access to the DependenciesContainer.
   */
  @NonNull
  public DependenciesContainer getDependenciesContainer() {
    // Assumes the application object is a BaseApp; anything else throws ClassCastException.
    return ((BaseApp) requireActivity().getApplicationContext()).getDependenciesContainer();
  }

  //========================================== Layout helpers ========================================//

  /**
   * Returns a custom view to be installed in the tool bar. Override to provide a custom view.
   * Returns null by default.
   */
  @Nullable
  public View getCustomTitleView() {
    return null;
  }

  /**
   * Return the title. Override to provide a custom title. Returns null by default.
   */
  @Nullable
  public String getTitle() {
    return null;
  }

  /**
   * Asks the hosting {@link BaseActivity}, if any, to refresh its tool bar.
   */
  public void refreshToolBar() {

    Activity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).refreshToolbar();
    }
  }

  /**
   * Calls {@link Activity#invalidateOptionsMenu()} on the {@link #getActivity()}. Use the method
   * instead of {@link Activity#invalidateOptionsMenu()} directly.
   */
  public void invalidateOptionsMenu() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.invalidateOptionsMenu();
    }
  }

  /**
   * Calls {@link Activity#setResult(int, Intent)} on the {@link #getActivity()}. Use the method instead of
   * {@link Activity#setResult(int, Intent)} directly.
   */
  public void setResult(int resultCode, @Nullable Intent data) {
    Activity activity = getActivity();
    if (activity != null) {
      activity.setResult(resultCode, data);
    }
  }

  /**
   * Call {@link Activity#finish()} if the fragment is attached to an activity.
   */
  public void finishActivity() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Returns whether the fragment is resumed.
   */
  @Override
  public boolean isViewActive() {
    return isResumed();
  }

  /**
   * Returns whether the fragment is visible to the user, based on its user visible hint.
   */
  @Override
  public boolean isViewVisible() {
    // Fragment's user visible hint defaults to true, so a fragment whose hint is never set counts
    // as visible.
    boolean isViewVisible = getUserVisibleHint();

    return isViewVisible;
  }

  /**
   * Attaches the presenter and registers the receiver when the fragment becomes visible.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToTheUser) {
    super.setUserVisibleHint(isVisibleToTheUser);

    // This can run before onActivityCreated, while presenterFactorySet is still false; the attach
    // is then a no-op and onLoadFinished performs it later.
    attachPresenterAndReceiver();
  }

  /**
   * Attach the presenter to this view instance and register a  {@link BroadcastReceiver} if the fragment is visible.
   */
  public final void attachPresenterAndReceiver() {
    // The check skips the attach while the receiver is registered, so takeView, onPresenterAdded
    // and the registration do not run again until onPause has unregistered the receiver.
    if (getUserVisibleHint() && presenterFactorySet && !receiverRegistered) {

      // Inform the presenter of the new view
      getPresenter().takeView(this);
      onPresenterAdded();
      // Register listeners and other resources
      createRestrictionsReceiver();
    }
  }
}
