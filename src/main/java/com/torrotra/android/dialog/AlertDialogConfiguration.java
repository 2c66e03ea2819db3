/*
 * Holds a dialog's texts, list items, button labels, cancel flag and user data, and writes them
 * into a Parcel and reads them back. The two public constructors fit the two kinds of dialog: one
 * takes list items and leaves the button texts null, the other takes three button texts and leaves
 * items null. The parcel format is positional, so the Parcel constructor must read each field in
 * exactly the order writeToParcel writes it, with -1 standing for a null items array.
 */
package com.torrotra.android.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torrotra.android.utils.ParcelUtils;

/**
 * What an {@link AlertDialogFragment} shows: title, message, either list items or up to three
 * buttons, whether it can be cancelled, and user data handed back to the listeners. Kept in the
 * fragment's arguments, so it survives recreation.
 */
public class AlertDialogConfiguration implements Parcelable {

    /**
     * Parcelable requires a static field named CREATOR, and the framework uses it to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<AlertDialogConfiguration> CREATOR = new Parcelable.Creator<AlertDialogConfiguration>() {
        @Override
        public AlertDialogConfiguration createFromParcel(Parcel in) {
            return new AlertDialogConfiguration(in);
        }

        @Override
        public AlertDialogConfiguration[] newArray(int size) {
            return new AlertDialogConfiguration[size];
        }
    };

    /**
     * The fields are public and may be changed after construction; writeToParcel writes whatever
     * they hold when it runs.
     */
    public CharSequence title;
    public CharSequence message;
    /**
     * Null means a button dialog. Because writeToParcel writes null as -1, an empty array of
     * length 0 stays distinct from null after a round trip.
     */
    public CharSequence[] items;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public CharSequence neutralButtonText;
    public boolean cancelable;
    /**
     * A null array is written by writeTypedArray and read back by createTypedArray as null.
     * Otherwise each element is rebuilt through ParcelUtils.Persistent.CREATOR.
     */
    public ParcelUtils.Persistent[] userData;

    public AlertDialogConfiguration(CharSequence title, CharSequence message, CharSequence[] items, boolean cancelable,
            ParcelUtils.Persistent[] userData) {
        this.title = title;
        this.message = message;
        this.items = items;
        this.cancelable = cancelable;
        this.userData = userData;
    }

    public AlertDialogConfiguration(CharSequence title, CharSequence message, CharSequence positiveButtonText,
            CharSequence negativeButtonText, CharSequence neutralButtonText, boolean cancelable,
            ParcelUtils.Persistent[] userData) {
        // Passes null items, so the dialog shows buttons rather than a list; the three button
        // texts are set after this call.
        this(title, message, (CharSequence[]) null, cancelable, userData);
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.neutralButtonText = neutralButtonText;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AlertDialogConfiguration(Parcel in) {
        // TextUtils.CHAR_SEQUENCE_CREATOR reads back the text, spans included, that
        // TextUtils.writeToParcel wrote.
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        int itemCount = in.readInt();
        // A negative count means writeToParcel saw a null array, so items stays null; a count of 0
        // gives an empty array. For example, two items arrive as the number 2 followed by two
        // texts.
        if (itemCount >= 0) {
            items = new CharSequence[itemCount];
            for (int i = 0; i < itemCount; i++) {
                items[i] = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            }
        }
        positiveButtonText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        negativeButtonText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        neutralButtonText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        // The flag travels as the int 1 or 0, because writeToParcel writes it that way.
        cancelable = in.readInt() != 0;
        userData = in.createTypedArray(ParcelUtils.Persistent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(title, dest, flags);
        TextUtils.writeToParcel(message, dest, flags);
        if (items == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(items.length);
            for (CharSequence item : items) {
                TextUtils.writeToParcel(item, dest, flags);
            }
        }
        TextUtils.writeToParcel(positiveButtonText, dest, flags);
        TextUtils.writeToParcel(negativeButtonText, dest, flags);
        TextUtils.writeToParcel(neutralButtonText, dest, flags);
        // Written as an int, and the Parcel constructor reads it back with readInt.
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeTypedArray(userData, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    @Nullable
    public CharSequence[] getItems() {
        // Returns the stored array itself, not a copy, so changing it changes this configuration.
        return items;
    }

    public CharSequence getPositiveButtonText() {
        return positiveButtonText;
    }

    public CharSequence getNegativeButtonText() {
        return negativeButtonText;
    }

    public CharSequence getNeutralButtonText() {
        return neutralButtonText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Nullable
    public ParcelUtils.Persistent[] getUserData() {
        // Returns the stored array itself, which is null when the configuration was built or read
        // back with no user data.
        return userData;
    }
}
