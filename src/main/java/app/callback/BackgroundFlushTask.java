/*
 * Runnable that, when run, marks the delegator's first resume as pending if no activity resume has
 * been counted yet, then tells the delegator the application went to the background.
 */
package app.callback;

import com.torrotra.android.lifecycle.BackgroundAwareCallbackDelegator;

public final class BackgroundFlushTask implements Runnable
{
    public final BackgroundAwareCallbackDelegator delegator;

    public BackgroundFlushTask(BackgroundAwareCallbackDelegator delegator)
    {
        this.delegator = delegator;
    }

    @Override
    public void run()
    {
        if (delegator.activityResumeCount == 0)
        {
            delegator.firstResumePending = true;
        }

        delegator.notifyApplicationSentToBackground();
    }
}
