package com.torrotra.android.messaging.good.appkinetics;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmetro.gd.GDServiceProvider;

import java.util.Objects;

/**
 * Immutable POJO for {@link GDServiceProvider}.
 * 
 * Allows AppKineticsServiceProvider to be stored in an intent.
 */
public class AppKineticsServiceProvider implements Parcelable {

    //region Fields

    @NonNull
    public final String address;

    @Nullable
    public final Bitmap icon;

    @NonNull
    public final String identifier;

    @NonNull
    public final String name;

    //endregion
    //region Constructor

    /**
     * Constructor.
     */
    public AppKineticsServiceProvider(
            @NonNull GDServiceProvider serviceProvider) {
        // All values are copied at construction, so the object can be parcelled without the GD
        // provider.
        this.address = serviceProvider.getAddress();
        this.icon = serviceProvider.getIcon();
        this.identifier = serviceProvider.getIdentifier();
        this.name = serviceProvider.getName();
    }

    //endregion
    //region Getters

    /**
     * Returns the GDServiceProvider address. Will be used to specify the provider in a
     * {@link com.solmetro.gd.icc.GDServiceClient} send invocation
     */
    @NonNull
    public String getAddress() {
        return address;
    }

    /**
     * Returns the GDServiceProvider icon.
     */
    @Nullable
    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Returns the GDServiceProvider identifier.
     */
    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Returns the GDServiceProvider name.
     */
    @NonNull
    public String getName() {
        return name;
    }

    //endregion
    //region Parcelable Methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags) {
        // The write order here must match the read order in the private constructor: address,
        // icon, identifier, name.
        out.writeString(address);
        // The icon may be null. writeParcelable records that, and readParcelable then returns
        // null.
        out.writeParcelable(icon, flags);
        out.writeString(identifier);
        out.writeString(name);
    }

    public static final Parcelable.Creator<AppKineticsServiceProvider> CREATOR
            = new Parcelable.Creator<AppKineticsServiceProvider>() {
        @Override
        public AppKineticsServiceProvider createFromParcel(@NonNull final Parcel parcel) {
            return new AppKineticsServiceProvider(parcel);
        }

        @Override
        public AppKineticsServiceProvider[] newArray(final int size) {
            return new AppKineticsServiceProvider[size];
        }
    };

    private AppKineticsServiceProvider(final Parcel parcel) {
        // A null string in the parcel throws here instead of creating an object with a null in a
        // @NonNull field. Nulls from the GD constructor are not checked and would only fail at
        // this point.
        address = Objects.requireNonNull(parcel.readString());
        icon = parcel.readParcelable(Bitmap.class.getClassLoader());
        identifier = Objects.requireNonNull(parcel.readString());
        name = Objects.requireNonNull(parcel.readString());
    }

    //endregion
}
