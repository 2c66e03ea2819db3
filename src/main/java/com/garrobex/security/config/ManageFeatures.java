package com.garrobex.security.config;

import com.garrobex.security.threat.ThreatType;

public class ManageFeatures {
    /// Status of a security feature
    public static enum FeatureStatus {
        ///< Feature is disabled / turned off
        DISABLED,
        
        ///< Feature is enabled / turned on
        ENABLED,
        
        ///< Feature is not available
        UNAVAILABLE,
    };
    
    /**
     * Synchronized on this instance so native get and set calls on the same object never overlap.
     */
    private synchronized native FeatureStatus getFeatureStatus(ThreatType featureId);
    
    private synchronized native boolean setFeatureStatus(ThreatType featureId, boolean status);
    
    private static native void NDKInit();
    
    static {
        // Registers the native side once, when the class loads, before any instance can call a
        // native method.
        NDKInit();
    }
    
}
