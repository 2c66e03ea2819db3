/*
 * Checks that SingleDependencyProvider, once attached like a content provider, runs its
 * initializer with the application context exactly once and stores the result in its container.
 */
package com.torrotra.modules.dependencyinjection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.pm.ProviderInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl;
import com.torrotra.modules.dependencyinjection.intializer.OnAttachInitializer;
import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application is not in the build yet
public class DependencyProviderTest {

    @Test
    public void attachFillsTheContainerFromTheApplicationContext() {
        Context context = RuntimeEnvironment.getApplication();
        SingleDependencyContainerImpl<String> container = new SingleDependencyContainerImpl<>();
        AtomicInteger calls = new AtomicInteger();
        // The initializer counts its calls and returns the context's package name.
        OnAttachInitializer<String> initializer = OnAttachInitializer.Companion.invoke(c -> {
            calls.incrementAndGet();
            return c.getPackageName();
        });
        // attachInfo is the ContentProvider hook the framework calls at startup; an empty
        // ProviderInfo is enough to trigger it here.
        new SingleDependencyProvider<>(initializer, container).attachInfo(context, new ProviderInfo());

        // The expected value is the package name of the test application's context.
        assertEquals("com.torrotra.android.messaging.good", container.get());
        // The same instance on repeated reads, together with a single call below, shows that the
        // container keeps the value instead of recomputing it.
        assertSame(container.get(), container.get());
        assertEquals(1, calls.get());
    }
}
