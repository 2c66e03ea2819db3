/*
 * Wraps a single Parcelable, list or Serializable in one Parcelable holder so it can travel
 * through a Bundle or Intent. writeToParcel writes an int type tag before the value. The Parcel
 * constructor reads that tag to choose the matching read call, so the order of writes and reads
 * must stay the same.
 */
package com.torrotra.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ParcelUtils {

    public static class Persistent implements Parcelable {
        public Object value;

        public Persistent(final Parcelable value) {
            this.value = value;
        }

        public Persistent(final ArrayList<? extends Parcelable> value) {
            this.value = value;
        }

        public Persistent(final Serializable value) {
            this.value = value;
        }

        /**
         * The cast is unchecked. Asking for the wrong type fails with ClassCastException at the
         * caller's assignment, not inside this method.
         */
        public <T> T getValue() {
            return (T) value;
        }

        /**
         * These tags are written to the parcel. Changing a value breaks reading parcels written
         * with the old value.
         */
        private final static int PARCELABLE = 0;
        private final static int PARCELABLE_ARRAY = 1;
        private final static int SERIALIZABLE = 2;

        public static final Creator<Persistent> CREATOR = new Creator<Persistent>() {
            @Override
            public Persistent createFromParcel(final Parcel in) {
                return new Persistent(in);
            }

            @Override
            public Persistent[] newArray(final int size) {
                return new Persistent[size];
            }
        };

        public Persistent(final Parcel parcel) {
            final int valueTypeId = parcel.readInt();

            switch (valueTypeId) {
                case PARCELABLE: {
                    // This class's class loader is passed so the stored Parcelable class can be
                    // found when the parcel is read.
                    value = parcel.readParcelable(getClass().getClassLoader());
                    break;
                }
                case PARCELABLE_ARRAY: {
                    value = parcel.readArrayList(getClass().getClassLoader());
                    break;
                }
                case SERIALIZABLE: {
                    value = parcel.readSerializable();
                    break;
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, int flags) {
            // The order of checks matters. An ArrayList is also Serializable, so the list check
            // must come before the Serializable one. A value that is both Parcelable and
            // Serializable is written as Parcelable.
            if (value instanceof Parcelable) {
                dest.writeInt(PARCELABLE);
                dest.writeParcelable((Parcelable) value, 0);
            } else if (value instanceof ArrayList) {
                dest.writeInt(PARCELABLE_ARRAY);
                dest.writeList((ArrayList) value);
            } else if (value instanceof Serializable) {
                dest.writeInt(SERIALIZABLE);
                dest.writeSerializable((Serializable) value);
            }
        }
    }
}
