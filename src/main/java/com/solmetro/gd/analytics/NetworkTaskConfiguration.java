/*
 * Holds scheduling values for GET and POST tasks: a base interval and a window for each, plus a
 * user correlation flag. The five-argument constructor derives each delay as the interval plus a
 * random offset within the window. The seven-argument constructor stores delays exactly as given.
 * A value of -1 in any of the six numbers marks the configuration invalid.
 */
package com.solmetro.gd.analytics;

import java.security.SecureRandom;
import java.util.Locale;

public class NetworkTaskConfiguration {
    public int getInterval;
    public int getWindow;

    public int postInterval;
    public int postWindow;

    private int getDelay;
    private int postDelay;

    private boolean userCorrelation;

    public NetworkTaskConfiguration(int getInterval, int getWindow, boolean userCorrelation,
                                    int postInterval, int postWindow){
        this.getInterval = getInterval;
        this.getWindow = getWindow;
        this.userCorrelation = userCorrelation;
        this.postInterval = postInterval;
        this.postWindow = postWindow;
        // Delays are drawn once here and change only if randomizeDelays is called again.
        randomizeDelays();
    }

    public NetworkTaskConfiguration(int getInterval, int getWindow, boolean userCorrelation, int postInterval, int postWindow, int getDelay, int postDelay) {
        this.getInterval = getInterval;
        this.getWindow = getWindow;
        this.userCorrelation = userCorrelation;
        this.postInterval = postInterval;
        this.postWindow = postWindow;
        this.getDelay = getDelay;
        this.postDelay = postDelay;
    }

    public int getDelay(){
        return this.getDelay;
    }

    public boolean getUserCorrelation() { return userCorrelation; }

    public int postDelay(){
        return this.postDelay;
    }

    @Override
    public String toString() {
        final Locale locale = Locale.getDefault();
        String configurationString  = String.format(locale,
                "NetworkTaskConfiguration get[i/w]: [%d/%d] post[i/w]: [%d/%d] delay for get:[%d] delay for post:[%d] is valid: %b & userCorrelation: %b",
                getInterval,getWindow,
                postInterval,postWindow,getDelay,postDelay,isValid(),
                userCorrelation);
        return configurationString;
    }

    public boolean isValid(){
        // The check uses -1 only, so other negative values still count as valid.
        return this.getInterval != -1 && this.getWindow != -1 && this.postInterval != -1 && this.postWindow != -1 && this.getDelay != -1 && this.postDelay != -1;
    }

    public boolean isSameConfiguration(NetworkTaskConfiguration newConfiguration){
        // Delays are left out of the comparison, so two configurations built from the same inputs
        // match even when their random delays differ.
        return newConfiguration != null && newConfiguration.getInterval == this.getInterval && newConfiguration.getWindow == this.getWindow &&
                newConfiguration.postInterval == this.postInterval && newConfiguration.postWindow == this.postWindow &&
                newConfiguration.userCorrelation == this.userCorrelation;
    }

    public void randomizeDelays(){
        // With getInterval 60 and getWindow 30, nextInt returns 0 to 29 and the delay falls
        // between 60 and 89. A window of zero or below skips nextInt, which rejects a non-positive
        // bound, and the delay equals the interval.
        this.getDelay = getWindow > 0 ? new SecureRandom().nextInt(getWindow) + getInterval : getInterval;
        this.postDelay = postWindow > 0 ? new SecureRandom().nextInt(postWindow) + postInterval : postInterval;
    }
}
