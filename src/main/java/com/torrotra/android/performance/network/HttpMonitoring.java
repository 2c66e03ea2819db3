package com.torrotra.android.performance.network;

import androidx.annotation.NonNull;

import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;

/**
 * Measures one HTTP call: started before sending, stopped when it ends.
 */
public interface HttpMonitoring {

    void start();

    void stop();

    void setRequest(@NonNull Request request);

    void setResponse(@NonNull Response response);
}
