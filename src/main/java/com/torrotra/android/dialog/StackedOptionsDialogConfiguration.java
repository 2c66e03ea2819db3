/*
 * Holds the settings for a dialog that shows a stacked list of options, adding header text, footer
 * text and a row layout resource to what AlertDialogConfiguration already carries. Instances are
 * made through the nested Builder, which passes the base fields to a private constructor and then
 * sets the extra fields directly. The object travels as a Parcelable: the extra fields are written
 * after the base class data and read back in that same order by the Parcel constructor.
 */
package com.torrotra.android.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.torrotra.android.utils.ParcelUtils;

public class StackedOptionsDialogConfiguration extends AlertDialogConfiguration {

    /**
     * Rebuilds instances through the private Parcel constructor, so Android can restore the
     * configuration from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<StackedOptionsDialogConfiguration> CREATOR = new Parcelable.Creator<StackedOptionsDialogConfiguration>() {
        @Override
        public StackedOptionsDialogConfiguration createFromParcel

        (Parcel in) {
            return new StackedOptionsDialogConfiguration(in);
        }

        @Override
        public StackedOptionsDialogConfiguration[] newArray(int size) {
            return new StackedOptionsDialogConfiguration[size];
        }
    };
    public CharSequence footerText;
    public CharSequence headerText;
    /**
     * Layout resource for each option row; it stays 0 when the Builder never sets it.
     */
    @LayoutRes
    public int listItemLayoutId;

    private StackedOptionsDialogConfiguration(CharSequence title, CharSequence message, CharSequence[] items, boolean
            cancelable, ParcelUtils.Persistent[] userData) {
        super(title, message, items, cancelable, userData);
    }

    /**
     * Must read in exactly the order writeToParcel writes: base data first, then the layout id,
     * header and footer. Any mismatch would shift every later value.
     */
    private StackedOptionsDialogConfiguration(Parcel in) {
        super(in);
        this.listItemLayoutId = in.readInt();
        this.headerText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.footerText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public CharSequence getFooterText() {
        return this.footerText;
    }

    public CharSequence getHeaderText() {
        return this.headerText;
    }

    @LayoutRes
    public int getListItemLayoutId() {
        return this.listItemLayoutId;
    }

    /**
     * The field order here defines the Parcel format that the Parcel constructor reads back, so a
     * new field must be appended in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.listItemLayoutId);
        TextUtils.writeToParcel(this.headerText, dest, flags);
        TextUtils.writeToParcel(this.footerText, dest, flags);
    }

    /**
     * Mutable holder whose public fields can also be assigned directly; each setter returns this
     * same Builder so calls can be chained before build.
     */
    public static class Builder {
        public boolean cancelable;
        public CharSequence footerText;
        public CharSequence headerText;
        public CharSequence[] items;
        @LayoutRes
        public int listItemLayoutId;
        public CharSequence message;
        public CharSequence title;
        public ParcelUtils.Persistent[] userData;

        public Builder() {
            super();
        }

        @NonNull public StackedOptionsDialogConfiguration build() {
            StackedOptionsDialogConfiguration config =
                    new StackedOptionsDialogConfiguration(this.title, this.message, this.items,
                    this.cancelable, this.userData);

            // These three values are not constructor parameters, so they are copied onto the new
            // object after the base fields are set.
            config.listItemLayoutId = this.listItemLayoutId;
            config.headerText = this.headerText;
            config.footerText = this.footerText;

            return config;
        }

        @NonNull public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;

            return this;
        }

        @NonNull public Builder setFooterText(CharSequence footerText) {
            this.footerText = footerText;

            return this;
        }

        @NonNull public Builder setHeaderText(CharSequence headerText) {
            this.headerText = headerText;

            return this;
        }

        @NonNull public Builder setItems(CharSequence[] items) {
            this.items = items;

            return this;
        }

        @NonNull public Builder setListItemLayoutId(@LayoutRes int listItemLayoutId) {
            this.listItemLayoutId = listItemLayoutId;

            return this;
        }

        @NonNull public Builder setMessage(CharSequence message) {
            this.message = message;

            return this;
        }

        @NonNull public Builder setTitle(CharSequence title) {
            this.title = title;

            return this;
        }

        @NonNull public Builder setUserData(ParcelUtils.Persistent[] userData) {
            this.userData = userData;

            return this;
        }
    }

}
