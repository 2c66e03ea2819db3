/*
 * Turns the provider list into RecyclerView rows: each row is inflated from a single row layout,
 * and binding hands the provider at that position and the shared listener to the view holder,
 * which turns a row tap into a listener call.
 */
package com.torrotra.android.messaging.good.appkinetics;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.messaging.good.R;

import java.util.List;

/**
 * RecyclerView adapter with AppKinetics specific providers
 */
public class AppKineticsChooserAdapter extends
        RecyclerView.Adapter<AppKineticsChooserViewHolder> {

    //region Fields

    @NonNull
    public final List<AppKineticsServiceProvider> providers;

    /**
     * One listener serves every row; the chooser activity passes itself here.
     */
    @NonNull
    public final AppKineticsChooserListener listener;

    //endregion
    //region AppKineticsChooserAdapter Methods

    /**
     * Constructor.
     */
    public AppKineticsChooserAdapter(
            @NonNull final List<AppKineticsServiceProvider> providers,
            @NonNull final AppKineticsChooserListener listener) {
        // The list is kept by reference, not copied.
        this.providers = providers;
        this.listener = listener;
    }

    //endregion
    //region RecyclerView.Adapter Methods

    @Override
    public int getItemCount() {
        return providers.size();
    }

    @Override
    public void onBindViewHolder(final AppKineticsChooserViewHolder holder, final int position) {
        // Position maps straight to a list index, since every row is a provider.
        holder.onBindViewHolder(providers.get(position), listener);
    }

    @Override
    public AppKineticsChooserViewHolder onCreateViewHolder(final ViewGroup parent,
            final int viewType) {
        // The parent supplies layout params, but attaching is left to RecyclerView, hence false.
        final View itemView = CustomLayoutInflaterFactory.from(parent.getContext()).inflate(
                R.layout.listitem_appkinetics_chooser_row, parent, false);
        return new AppKineticsChooserViewHolder(itemView);
    }

    //endregion
}
