package com.torrotra.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Session values collected from the SSO web login: the pod session key and CSRF token, the key
 * manager session and CSRF token, and the SSO host.
 */
public class SSOData implements Parcelable {
    public String skey;
    public String antiCsrf;
    public String kmSession;
    public String kmAntiCsrf;
    public String host;

    public SSOData() {
    }

    protected SSOData(Parcel in) {
        skey = in.readString();
        antiCsrf = in.readString();
        kmSession = in.readString();
        kmAntiCsrf = in.readString();
        host = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skey);
        dest.writeString(antiCsrf);
        dest.writeString(kmSession);
        dest.writeString(kmAntiCsrf);
        dest.writeString(host);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSOData> CREATOR = new Creator<SSOData>() {
        @Override
        public SSOData createFromParcel(Parcel in) {
            return new SSOData(in);
        }

        @Override
        public SSOData[] newArray(int size) {
            return new SSOData[size];
        }
    };
}
