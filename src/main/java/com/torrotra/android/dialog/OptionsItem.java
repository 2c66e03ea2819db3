/*
 * Parcelable description of one option row: a string resource for the label, a drawable resource
 * for the icon, a selected flag, and an array of data handed back on click. The parcel holds text,
 * then icon, then selected as an int, then the typed data array. The Parcel constructor reads the
 * fields in exactly that write order, so any change to one side must be made on the other as well.
 */
package com.torrotra.android.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.torrotra.android.utils.ParcelUtils;

/**
 * One option of a bottom options dialog: label, icon, whether it is the current choice, and the
 * data handed back to the click listener.
 */
public class OptionsItem implements Parcelable {

    public static final Parcelable.Creator<OptionsItem> CREATOR = new Parcelable.Creator<OptionsItem>() {
        @Override
        public OptionsItem createFromParcel(Parcel in) {
            return new OptionsItem(in);
        }

        @Override
        public OptionsItem[] newArray(int size) {
            return new OptionsItem[size];
        }
    };

    @StringRes
    public final int text;
    @DrawableRes
    public final int icon;
    public final boolean selected;
    public final ParcelUtils.Persistent[] itemData;

    public OptionsItem(@StringRes int text, @DrawableRes int icon, boolean selected, ParcelUtils.Persistent... itemData) {
        this.text = text;
        this.icon = icon;
        this.selected = selected;
        this.itemData = itemData;
    }

    protected OptionsItem(Parcel in) {
        text = in.readInt();
        icon = in.readInt();
        // Booleans travel as ints: true is written as 1 and false as 0, and any non-zero value
        // reads back as true.
        selected = in.readInt() != 0;
        itemData = in.createTypedArray(ParcelUtils.Persistent.CREATOR);
    }

    public ParcelUtils.Persistent[] getItemData() {
        return itemData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(text);
        dest.writeInt(icon);
        dest.writeInt(selected ? 1 : 0);
        dest.writeTypedArray(itemData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
