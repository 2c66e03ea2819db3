/*
 * Gives the module a single device-link object whose calls are forwarded to an implementation
 * loaded by reflection from an optional library. The first getInstance call builds the object and
 * tries the link once. A failed link is only logged and leaves the delegate null. Each forwarding
 * method checks the delegate first and throws when the library is absent.
 * isWearableFrameworkSupported retries the link and lets callers check for the library before
 * using those methods.
 */
package com.solmetro.gt.interdevice_icc;

import android.os.Bundle;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public class InterDeviceHardwareAdaptor extends InterDeviceControl {
    private static InterDeviceHardwareAdaptor instance;

    /**
     * Null means not linked. Only attemptLink assigns this field.
     */
    private InterDeviceControl wearableControl;
    private Class wearableClass;

    private InterDeviceHardwareAdaptor() {
        super();
        GTLog.logWithTag(16, "yvj", "InterDeviceHardwareAdaptor()\n");
        attemptLink();

    }

    public static InterDeviceHardwareAdaptor getInstance() {

        if (instance == null) {
            instance = new InterDeviceHardwareAdaptor();
        }

        return instance;
    }

    /**
     * Throws java.lang.Error rather than an Exception, so catch (Exception) blocks in callers do
     * not stop it.
     */
    private void ensureLinked() {
        if (wearableControl == null) {
            GTLog.logWithTag(12, "yvj", "Wearable Interface is NULL\n");
            throw new Error("Error - GD Wearable Support Library not linked");
        }
    }

    // Loads the optional wearable support library by reflection.
    private void attemptLink() {
        GTLog.logWithTag(16, "yvj", "attemptToLinkWearableLibrary()\n");

        String className = "com.solmetro.gt.wearsupport.GTWearInterDeviceControl";
        String methodName = "createInstance";

        try {
            // Loads through the application context's class loader. This fails with
            // ClassNotFoundException when the library is not packaged.
            wearableClass = ContextHolder.getInstance().getContext().getClassLoader().loadClass(className);
            Method getInstanceMethod = this.wearableClass.getMethod(methodName);
            // invoke(null) requires createInstance to be a static, no-argument method. A returned
            // object that is not an InterDeviceControl makes the cast throw ClassCastException,
            // which the Exception branch catches.
            wearableControl = (InterDeviceControl) getInstanceMethod.invoke(null);
            GTLog.logWithTag(16, "yvj", "attemptToLinkWearableLibrary() SUCCESS\n");
            return;
        } catch (ClassNotFoundException e) {
            GTLog.logWithTag(12, "yvj", "ClassNotFoundException()\n");
        } catch (IllegalAccessException e) {
            GTLog.logWithTag(12, "yvj", "IllegalAccessException()\n");
        } catch (NoSuchMethodException e) {
            GTLog.logWithTag(12, "yvj", "NoSuchMethodException()\n");
        } catch (InvocationTargetException e) {
            GTLog.logWithTag(12, "yvj", "InvocationTargetException()\n");
        } catch (Exception e) {
            GTLog.logWithTag(12, "yvj",
                    new StringBuilder("Exception()")
                            .append(e.toString())
                            .append("\n")
                            .toString());
        } catch (Error e) {
            GTLog.logWithTag(12, "yvj",
                    new StringBuilder("Error()")
                            .append(e.toString())
                            .append("\n")
                            .toString());
        }

        GTLog.logWithTag(16, "yvj", "attemptToLinkWearableLibrary() FAILURE\n");
    }

    /**
     * This method and each override below call ensureLinked, then pass the delegate's result back
     * unchanged.
     */
    @Override
    public int connect() {
        ensureLinked();
        return wearableControl.connect();
    }

    @Override
    public void disconnect() {
        ensureLinked();
        wearableControl.disconnect();
    }

    /**
     * Unlike the forwarding methods, this does not throw the unlinked Error. It reports whether a
     * delegate exists after at most one retry.
     */
    public boolean isWearableFrameworkSupported() {
        if (wearableControl == null) {
            // The link is retried, and this call reports the result of that retry.
            attemptLink();
        }
        if (wearableControl == null) {
            GTLog.logWithTag(14, "yvj", "isWearableFrameworkSupported() false\n");
            return false;
        }
        GTLog.logWithTag(14, "yvj", "isWearableFrameworkSupported() true\n");
        return true;
    }

    @Override
    public Collection<InterDeviceObject> getConnectedNodes() {
        ensureLinked();
        return wearableControl.getConnectedNodes();
    }

    @Override
    public InterDeviceObject getLocalNode() {
        ensureLinked();
        return wearableControl.getLocalNode();
    }

    @Override
    public void registerCallbackInterface(InterDeviceControlCallbackInterface idcci) {
        ensureLinked();
        wearableControl.registerCallbackInterface(idcci);
    }

    @Override
    public void registerDeviceConnectedCallbackInterface(InterDeviceConnectedCallbackInterface idcci) {
        ensureLinked();
        wearableControl.registerDeviceConnectedCallbackInterface(idcci);
    }

    @Override
    public int sendMessage(String destinationNode, String syncPath, String syncMessage, String path) {
        ensureLinked();
        return wearableControl.sendMessage(destinationNode, syncPath, syncMessage, path);
    }

    @Override
    public int sendMessage(String connectionId, Bundle messageData) {
        ensureLinked();
        return wearableControl.sendMessage(connectionId, messageData);
    }

    @Override
    public int sendMessageToNode(String id, String path, Bundle data) {
        ensureLinked();
        return wearableControl.sendMessageToNode(id, path, data);
    }

    @Override
    public int sendMessageToNode(String id, String appName, String filePath, String fileName, String mensID) {
        ensureLinked();
        return wearableControl.sendMessageToNode(id, appName, filePath, fileName, mensID);
    }

    @Override
    public void setup() {
        ensureLinked();
        wearableControl.setup();
    }
}
