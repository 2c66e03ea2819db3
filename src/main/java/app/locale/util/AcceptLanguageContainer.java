/*
 * Supplies the accept-language string resource on demand, reading it from the held context on each
 * call instead of caching it.
 */
package app.locale.util;

import android.content.Context;

import com.torrotra.android.R;
import com.torrotra.android.utils.ContainerNonNull;

public final class AcceptLanguageContainer implements ContainerNonNull {
    public final Context context;

    @Override
    public Object get() {
        return this.context.getString(R.string.accept_language);
    }

    public AcceptLanguageContainer(Context context) {
        this.context = context;
    }
}
