package com.solmetro.gd.driver;

import com.solmetro.gd.ndkproxy.util.NotifHandler;

/**
 * Notification handler that is initialized on demand.
 */
public class NotifInitializer extends NotifHandler
{
    /**
     * Initializes the underlying notification handler
    */
    public void start()
    {
        // This class calls init only here, so callers must invoke start.
        init();
    }
}
