/*
 * Holds static slots for providers and handlers, each set and read through plain static setters
 * and getters that do no checks. Every slot starts null and the last set call wins, so a reader
 * sees null until setup code has filled that slot. The touch provider slot has no getter; it is
 * read only when a touch listener is created, and the work is handed to that provider.
 */
package com.solmetro.gd.provider;

import android.content.Context;
import android.view.View;

import com.solmetro.gd.service.DefaultService;
import com.solmetro.gd.service.ServiceConfig;
import com.solmetro.gd.service.ServiceFactory;
import com.solmetro.gd.gesture.TouchListenerFactory;

public class ProviderRegistry {
    private static DefaultService statusProvider;
    private static ServiceFactory sessionProvider;
    private static DataProvider dataProvider;
    private static ServiceConfig eventHandler;
    private static ServiceConfig secondHandler;

    private static TouchListenerProvider touchListenerProvider;

    public static DefaultService getStatusProvider() {
        return statusProvider;
    }

    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    public static void setEventHandler(ServiceConfig handler) {
        eventHandler = handler;
    }

    public static ServiceConfig getEventHandler() {
        return eventHandler;
    }

    public static void setSecondHandler(ServiceConfig handler) {
        secondHandler = handler;
    }

    public static ServiceConfig getSecondHandler() {
        return secondHandler;
    }

    public static void setDataProvider(DataProvider provider) {
        dataProvider = provider;
    }

    public static ServiceFactory getSessionProvider() {
        return sessionProvider;
    }

    public static void setSessionProvider(ServiceFactory provider) {
        sessionProvider = provider;
    }

    public static void setStatusProvider(DefaultService provider) {
        statusProvider = provider;
    }

    public static void setTouchListenerProvider(TouchListenerProvider provider) {
        touchListenerProvider = provider;
    }

    public static View.OnTouchListener createTouchListener(Context ctx, ActionCallback callback) {
        // Copying the field to a local means the null check and the call use the same instance,
        // even if another thread resets the field in between.
        TouchListenerProvider provider = touchListenerProvider;
        if (provider != null) {
            // The provider must also be a TouchListenerFactory; any other implementation throws
            // ClassCastException here.
            return ((TouchListenerFactory) provider).createTouchListener(ctx, callback);
        }
        // Null means no touch provider has been set.
        return null;
    }
}
