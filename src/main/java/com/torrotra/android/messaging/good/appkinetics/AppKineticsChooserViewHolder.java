package com.torrotra.android.messaging.good.appkinetics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.messaging.good.R;

/**
 * Represents an entry of AppKineticsServiceProvider in the RecyclerView list
 * of AppKineticsChooserActivity
 */
public class AppKineticsChooserViewHolder extends RecyclerView.ViewHolder {

    //region Constants

    public static final int VIEW_TYPE = 0;

    //endregion
    //region Fields

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    //endregion
    //region Constructor

    /**
     * Constructor.
     */
    public AppKineticsChooserViewHolder(@NonNull final View itemView) {
        super(itemView);

        // The views are looked up once per holder, not on every bind.
        icon = itemView.findViewById(R.id.appkinetics_service_provider_icon);
        name = itemView.findViewById(R.id.appkinetics_service_provider_name);
    }

    //endregion
    //region AppKineticsChooserActivity Methods

    /**
     * Sets the display values for the provider.
     */
    public void onBindViewHolder(
            @NonNull final AppKineticsServiceProvider provider,
            @NonNull final AppKineticsChooserListener listener) {
        // The icon may be null. Setting null clears any bitmap left on a recycled row.
        icon.setImageBitmap(provider.getIcon());
        // The icon carries the provider name as its content description, the same text shown
        // beside it.
        icon.setContentDescription(provider.getName());
        name.setText(provider.getName());
        // This replaces any listener from an earlier bind, so one tap sends exactly one provider.
        itemView.setOnClickListener(v -> listener.onProviderChosen(provider));
    }

    //endregion
}
