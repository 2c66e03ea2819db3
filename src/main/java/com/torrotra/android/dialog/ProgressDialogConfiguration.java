/*
 * Parcelable holder for a progress dialog's title, message, cancelable flag and indeterminate
 * flag. Title and message are written with TextUtils so that styled CharSequence spans survive the
 * parcel, and the two flags follow as 0 or 1 ints. The Parcel constructor must read the fields in
 * the same order that writeToParcel writes them.
 */
package com.torrotra.android.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What a {@link ProgressDialogFragment} shows; kept in the fragment's arguments.
 */
public class ProgressDialogConfiguration implements Parcelable {

    public static final Parcelable.Creator<ProgressDialogConfiguration> CREATOR = new Parcelable.Creator<ProgressDialogConfiguration>() {
        @Override
        public ProgressDialogConfiguration createFromParcel(Parcel in) {
            return new ProgressDialogConfiguration(in);
        }

        @Override
        public ProgressDialogConfiguration[] newArray(int size) {
            return new ProgressDialogConfiguration[size];
        }
    };

    public final CharSequence title;
    public final CharSequence message;
    public final boolean cancelable;
    public final boolean indeterminate;

    public ProgressDialogConfiguration(CharSequence title, CharSequence message, boolean cancelable, boolean indeterminate) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.indeterminate = indeterminate;
    }

    protected ProgressDialogConfiguration(Parcel in) {
        // CHAR_SEQUENCE_CREATOR is the reader that matches TextUtils.writeToParcel. That writer
        // also handles a null CharSequence, so a null title or message comes back as null.
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        cancelable = in.readInt() != 0;
        indeterminate = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(title, dest, flags);
        TextUtils.writeToParcel(message, dest, flags);
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeInt(indeterminate ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
