/*
 * Abstract AsyncTask that takes Object parameters, reports no progress values and returns an
 * Object result.
 */
package app.monitor;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask<Object, Void, Object> {
}
