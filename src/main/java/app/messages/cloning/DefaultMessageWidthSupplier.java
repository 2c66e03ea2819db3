/*
 * Supplies the default message width of 263.5 dp, converted to pixels by ViewUtils, truncated to
 * an int and boxed as an Integer.
 */
package app.messages.cloning;

import com.torrotra.android.utils.ContainerNonNull;
import com.torrotra.android.utils.ViewUtils;

public final class DefaultMessageWidthSupplier implements ContainerNonNull {
    public static final DefaultMessageWidthSupplier INSTANCE = new DefaultMessageWidthSupplier();

    @Override
    public final Object get() {
        return Integer.valueOf((int) ViewUtils.convertDpToPixel(263.5f));
    }
}
