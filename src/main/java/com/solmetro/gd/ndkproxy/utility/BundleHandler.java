/*
 * One-method contract for handing a Bundle envelope to an implementer to dispatch.
 */
package com.solmetro.gd.ndkproxy.utility;

import android.os.Bundle;

public interface BundleHandler {
    void dispatchBundle(Bundle envelope);
}
