package com.torrotra.android.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as the app's host, doing the part Android does at an install and a process start
 * that Robolectric 4.18 leaves off by default: it installs the manifest's content providers (the
 * app's dependency providers fill their containers in attachInfo) before the Application is
 * created, and grants the install-time (normal) permissions the manifest asks for.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[] NORMAL_PERMISSIONS = {
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object testEnvironment = ((AndroidSandbox) sandbox).getTestEnvironment();
        testEnvironment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(testEnvironment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Robolectric's classes live in the sandbox's class loader, so they are reached through it.
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Object application = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
        Object shadowApplication = loader.loadClass("org.robolectric.Shadows")
                .getMethod("shadowOf", loader.loadClass("android.app.Application")).invoke(null, application);
        shadowApplication.getClass().getMethod("grantPermissions", String[].class)
                .invoke(shadowApplication, (Object) NORMAL_PERMISSIONS);
    }
}
