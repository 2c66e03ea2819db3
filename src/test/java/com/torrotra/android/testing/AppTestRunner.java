package com.torrotra.android.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Security;
import java.util.List;
import java.util.Map;

/**
 * Robolectric as the app's host, doing the part Android does at an install and a process start
 * that Robolectric 4.18 leaves off by default: it installs the manifest's content providers (the
 * app's dependency providers fill their containers in attachInfo) before the Application is
 * created, and grants the install-time (normal) permissions the manifest asks for. Each test is a
 * new process of the app: it runs in a sandbox (class loader, so statics) of its own, library
 * state that a process would not keep (Segment's client) is cleared, and the device's key store is
 * the in-memory {@link FakeAndroidKeyStore}.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[] NORMAL_PERMISSIONS = {
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        try {
            Field manager = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
            manager.setAccessible(true);
            Field sandboxes = SandboxManager.class.getDeclaredField("sandboxesByKey");
            sandboxes.setAccessible(true);
            ((Map<?, ?>) sandboxes.get(manager.get(this))).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return super.getSandbox(method);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object testEnvironment = ((AndroidSandbox) sandbox).getTestEnvironment();
        testEnvironment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(testEnvironment, true);
        FakeAndroidKeyStore.KEYS.clear();
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Class<?> analytics = loader.loadClass("com.segment.analytics.Analytics");
        Field instances = analytics.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((List<?>) instances.get(null)).clear();
        Field singleton = analytics.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Robolectric's classes live in the sandbox's class loader, so they are reached through it.
        Object application = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
        Object shadowApplication = loader.loadClass("org.robolectric.Shadows")
                .getMethod("shadowOf", loader.loadClass("android.app.Application")).invoke(null, application);
        shadowApplication.getClass().getMethod("grantPermissions", String[].class)
                .invoke(shadowApplication, (Object) NORMAL_PERMISSIONS);
    }
}
