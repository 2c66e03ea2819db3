/*
 * Carries one span's start, end, Spanned flags and span object across a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: three ints, then
 * the object through ParcelUtils2. CREATOR rebuilds instances through that constructor.
 */
package com.solmetro.gd.richtext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that aggregates all information about
 * particular span in SpannableStringBuilder.
 */
public class SpanInfo implements Parcelable {
    
    /** Start of the span */
    public final int start;

    /** End of the span */
    public final int end;

    /** {@link android.text.Spanned} flag for the span */
    public final int flags;

    /** Span object itself */
    public final Object span;
    
    /**
     * Yields an empty span with zero positions and flags and a null span object.
     */
    public SpanInfo() {
        this(0, 0, 0, null);
    }

    public SpanInfo(int start, int end, int flags, Object span) {
        this.start = start;
        this.end = end;
        this.flags = flags;
        this.span = span;
    }
    
    public SpanInfo(Parcel source) {
        start = source.readInt();
        end = source.readInt();
        flags = source.readInt();
        span = ParcelUtils2.readObject(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        // this.flags is required because the flags parameter shadows the field; that parameter
        // holds the Parcelable write flags, which are only passed on to ParcelUtils2.
        dest.writeInt(this.flags);
        ParcelUtils2.writeObject(span, dest, flags);
    }
    
    public static final Creator<SpanInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SpanInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SpanInfo[size];
        }
    };

}
