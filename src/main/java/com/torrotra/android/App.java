package com.torrotra.android;

/**
 * The app's base Application as the flavour's {@code messaging.good.Application} and the screens
 * that cast {@code getApplication()} to it see it; everything it offers lives in {@link BaseApp}.
 */
public abstract class App extends BaseApp {
}
