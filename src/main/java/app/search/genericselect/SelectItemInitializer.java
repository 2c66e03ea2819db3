/*
 * Sets up the picker list once a Boolean arrives. It builds a delegating adapter for contacts and
 * stream data, stores it on the activity, and attaches it to the results RecyclerView with a
 * vertical linear layout and the click listener. It then starts loading streams into the adapter.
 */
package app.search.genericselect;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.contacts.ContactsAdapterDelegate;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.android.utils.generic_search.SelectItemActivity;
import com.torrotra.android.utils.generic_search.StreamDataAdapterDelegate;
import com.torrotra.android.views.adapters.MultipleRecyclerViewListDelegatingAdapter;

import java.util.ArrayList;

public final class SelectItemInitializer implements rx.functions.Action1<Boolean> {
  public final SelectItemActivity activity;

  public SelectItemInitializer(final SelectItemActivity activity) {
    this.activity = activity;
  }

  @Override public final void call(final Boolean isConfiningToDifferentUserType) {

    // A null emission counts as false before it reaches StreamDataAdapterDelegate.
    final boolean nonNullIsConfining = BooleanUtils.nullToFalse(isConfiningToDifferentUserType);

    final RecyclerView view = (RecyclerView) activity.findViewById(R.id.results);
    final ArrayList delegates = new ArrayList<>();
    delegates.add(new ContactsAdapterDelegate());
    delegates.add(new StreamDataAdapterDelegate(nonNullIsConfining));
    // The adapter must be stored on the activity before the click listener and list binder are
    // created, because both read activity.adapter when they run.
    activity.adapter = new MultipleRecyclerViewListDelegatingAdapter<>(activity, delegates);
    view.setLayoutManager(new LinearLayoutManager(activity));
    view.setAdapter(activity.adapter);
    activity.adapter.setOnItemClickListener(new SelectItemClickListener(activity));

    try {
      // SelectItemListBinder receives the loaded list and puts it into the adapter.
      DataServer.instance().getStreamsAsync(0, 12).subscribe(new SelectItemListBinder(activity));
    } catch (Exception e) {
      // If starting the request throws at once, the list shows empty items instead of staying
      // unset.
      final ArrayList emptyList = new ArrayList<>();
      activity.adapter.setItems(emptyList);
    }
  }
}
