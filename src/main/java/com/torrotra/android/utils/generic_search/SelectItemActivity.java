/*
 * Screen for picking an item to forward a message to. It sets its layout, creates the search bar,
 * and subscribes twice: one subscription to the screen-sharing entitlement, which initializes the
 * screen, and one to the search results built from the typed query, which binds the list. Both
 * subscriptions go through addSubscription, so their lifetime follows the activity.
 */
package com.torrotra.android.utils.generic_search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.search.genericselect.SelectItemInitializer;
import app.search.genericselect.SelectItemListBinder;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.conversations.ForwardingMessageHandler;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;

public class SelectItemActivity extends BaseActivity {
  /**
   * Key for passing the selected item back from this activity.
   */
  public final static String ACT_COMM_SELECTED_ITEM = "selecteditem";
  public BaseRecyclerViewListDelegatingAdapter<IGenericItem> adapter;

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    return false;
  }

  /**
   * setContentView must come before the search bar is created, since both the toolbar and the
   * input are found by id in this layout.
   */
  @Override
  public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
    super.onInitializedCreate(savedInstanceState);

    setContentView(R.layout.activity_generic_search);

    addSubscription(BaseApp.getCoreComponentFactory().getRTCManager().entitlementsIsScreenSharingOnlyAsync()
      .subscribe(new SelectItemInitializer(this)));

    GenericSearchBar searchbar = new GenericSearchBar(this, R.string.str_menu_message_forward);

    addSubscription(ForwardingMessageHandler.onSearchTyped(searchbar.getQueryObserver())
      .subscribe(new SelectItemListBinder(this), this::onSearchError));
  }

  /**
   * With rx Observables, an error ends the search subscription, so after this logs the error,
   * later typing produces no further results.
   */
  public void onSearchError(@NonNull Throwable e) {
    timber.log.Timber.e(e, "Error while searching");
  }
}
