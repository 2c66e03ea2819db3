/*
 * Supplier that, on each get, fetches a named SharedPreferences with the given mode from the
 * GDAndroid singleton and wraps it in UnauthorizableSharedPreferences; each call builds a new
 * wrapper.
 */
package app.prefs.functions;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.messaging.good.UnauthorizableSharedPreferences;
import com.torrotra.android.utils.function.ThrowableSupplier;

public final class GoodPreferencesSupplier implements ThrowableSupplier {
    public final String name;
    public final int mode;

    @Override
    public final Object get() {
        return new UnauthorizableSharedPreferences(GDAndroid.getInstance().getGDSharedPreferences(name, mode));
    }

    public GoodPreferencesSupplier(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }
}
