/*
 * Sends inter-app command messages to a destination address by one of two routes. Addresses that
 * InterDeviceUtils flags as inter-device go through the InterDeviceHardwareAdaptor singleton. For
 * those, each send connects the adaptor, stamps the message with the local node and disconnects.
 * All other addresses become an ACTION_ICC_COMMAND intent whose data is a URL built from the
 * command, version and extras, and the version decides whether it goes to an activity, a started
 * service or a bound service. sendSideChannelData takes an IccTarget, such as the one
 * canSendSideChannelData returns, and reports the failures it catches as int codes.
 * sendBundleMessage is the Bundle-carrying variant and handles only inter-device addresses.
 */
package com.solmetro.gd.sidechannel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.iccclient.IccServiceConnector;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.iccclient.IccTargets;
import com.solmetro.gt.interdevice_icc.InterDeviceManager;
import com.solmetro.gt.interdevice_icc.InterDeviceHardwareAdaptor;
import com.solmetro.gt.interdevice_icc.InterDeviceObject;
import com.solmetro.gt.interdevice_icc.InterDeviceUtils;
import com.solmetro.gt.ndkproxy.icc.IccActivity;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Map;

public final class SideChannelSignalling {

	public SideChannelSignalling() {
		GTLog.logWithTag(16, "zrc", "SideChannelSignallingServiceImpl(): IN\n");
		GTLog.logWithTag(16, "zrc", "SideChannelSignallingServiceImpl(): OUT\n");
	}

	/**
	 * Builds the delivery target for dst. Inter-device addresses get a target made straight from
	 * the address with no lookup, and other addresses are resolved through IccTargets. The target
	 * is returned whether or not it is valid, so checking validity is left to the caller. The
	 * local validity flag only feeds the exit log, and it stays false on the inter-device path.
	 */
	public IccTarget canSendSideChannelData(String dst) { 

	 	GTLog.logWithTag(16, "zrc", "canSendSideChannelData(" + dst + ") IN\n");

	    IccTarget target;
		boolean hasCompureV = false;
		boolean isInterDevice = InterDeviceUtils.isInterDeviceAddress(dst);
        if (isInterDevice) {
			GTLog.logWithTag(16, "zrc", "canSendSideChannelData GDWear Message\n");
            target = new IccTarget(true, dst, dst, null, null, dst);
        } else {
        	target = IccTargets.resolveTarget(dst);
        	hasCompureV = target.isValid();
        }

		GTLog.logWithTag(16, "zrc", "canSendSideChannelData(" + dst + ") OUT: " + hasCompureV + "\n");

       	return target;
	}

	/**
	 * Returns 1 when the intent was handed off, 2 when no activity is found and 3 on a
	 * SecurityException. It returns 5 when startService throws, and 6 when the send went out on a
	 * legacy device with a version below V2_5. On the inter-device path it returns 104 when no
	 * InterDeviceManager exists, and otherwise whatever the adaptor's connect or send returns.
	 */
	public int sendSideChannelData(String dst, IccTarget target, String context, IccVersion version, IccCommandType type, Map<String, Object> misc) {

        GTLog.logWithTag(16, "zrc", "sendSideChannelData(): IN " + dst + " " + dst + "\n");
		GTLog.logWithTag(14, "zrc", "sendSideChannelData() sending: " + type + "\n");

		boolean isInterDevice = InterDeviceUtils.isInterDeviceAddress(dst);
		
		if (!isInterDevice) {
            GTLog.logWithTag(16, "zrc", "sendSideChannelData() version = " + version + "\n");
            String url = IccIntentUtils.buildAnnotatedUrl(dst, context, type, version, misc);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();

            intent.setAction(String.format("com.solmetro.gd.intent.action.ACTION_ICC_COMMAND"));
            intent.setData(uri);
            // Limiting the intent to the target's package keeps it from resolving to a component
            // in any other app.
            intent.setPackage(target.getPackageName());

            boolean isService = false;
            // Versions above V1 go to a service named by the target's class name. V1 goes to an
            // activity: the target's component name if it has one, else IccActivity inside the
            // target package.
            if (IccIntentUtils.isAboveV1(version)) {
                intent.setClassName(target.getPackageName(), target.getClassName());
                intent.putExtra("android.intent.extra.BCC", target.getClassName());
                isService = true;
            } else {
                if (target.getComponentName() != null) {
                    GTLog.logWithTag(16, "zrc", "sendSideChannelData() dest activity:" + target.getComponentName() + "\n");
                    GTLog.logWithTag(16, "zrc", "sendSideChannelData() dest package:" + target.getPackageName() + "\n");
                    intent.setClassName(target.getPackageName(), target.getComponentName());
                } else {
                    GTLog.logWithTag(16, "zrc", "sendSideChannelData() dest activity:" + IccActivity.class.getName() + "\n");
                    intent.setClassName(target.getPackageName(), IccActivity.class.getName());
                }
                // These flags are set only on the activity path. They start the activity in its
                // own task and keep it out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                isService = false;

                // On the activity path BCC names IccActivity, while the service path above puts
                // the target's class name there instead.
                intent.putExtra("android.intent.extra.BCC", IccActivity.class.getName());

            }
            try {

                GTLog.logWithTag(16, "zrc", "sendSideChannelData(): target app is: " + target.getPackageName() + ", sender is: " + ContextHolder.getInstance().getContext().getPackageName() + "\n");
                // TITLE carries the destination address and CC carries this app's own package
                // name, so both travel with every non-inter-device intent.
                intent.putExtra("android.intent.extra.TITLE", dst);
                intent.putExtra("android.intent.extra.CC", ContextHolder.getInstance().getContext().getPackageName());
                if (!isService) {

                    try {
                        sendToActivity(intent, type);
                    } catch (ActivityNotFoundException e) {
                        GTLog.logWithTag(12, "zrc", "sendSideChannelData(): activity not found\n");
                        return 2;

                    } catch (SecurityException e) {
                        GTLog.logWithTag(12, "zrc", "sendSideChannelData(): permission denied. App is not able to communicate with specified app\n");
                        return 3;
                    }

                } else {
                    GTLog.logWithTag(16, "zrc", "sendSideChannelData(): Sending To Service\n");
                    // From V2 upward the service intent also carries, under GD_ICC_SYSTEM_BUNDLE,
                    // a pending intent built from the target.
                    if (IccIntentUtils.isAboveV2(version)) {
                        GTLog.logWithTag(16, "zrc", "sendSideChannelData(): Adding ICC Identity\n");
                        intent.putExtra("GD_ICC_SYSTEM_BUNDLE", IccIntentUtils.createIccPendingIntent(target));

                    }
                    try {
                        // Versions below V2_3 use a started service. Any exception from
                        // startService, not only the two caught below, yields 5. V2_3 and later
                        // bind through IccServiceConnector instead.
                        if (version.compareTo(IccVersion.V2_3) < 0) {
                            Context context2 = ContextHolder.getInstance().getContext();
                            try {
                                context2.startService(intent);
                            } catch (Exception e) {
                                GTLog.logWithTag(12, "zrc", "startService Exception: " + e.toString() + "\n");
                                return 5;
                            }
                        } else {
                            IccServiceConnector iactivity=   new IccServiceConnector(intent);
                            iactivity.bind(type);
                        }
                    } catch (ActivityNotFoundException e) {
                        GTLog.logWithTag(12, "zrc", "sendSideChannelData(): activity not found\n");
                        return 2;

                    } catch (SecurityException e) {
                        GTLog.logWithTag(12, "zrc", "sendSideChannelData(): permission denied. App is not able to communicate with specified app\n");
                        return 3;
                    }
                }
                GTLog.logWithTag(16, "zrc", "sendSideChannelData(): sent intent " + type + "\n");

                // Success is 1 unless the device is legacy and the version is below V2_5. For
                // example, a legacy device sending V2_3 makes V2_5.compareTo(V2_3) positive, so
                // the result is 6 even though the intent went out.
                if (!DeviceUtils.isLegacyDevice() || IccVersion.V2_5.compareTo(version) <= 0) {
                    GTLog.logWithTag(16, "zrc", "sendSideChannelData(): OUT\n");
                    return 1;
                } else {
                    GTLog.logWithTag(16, "zrc", "sendSideChannelData(): Sending of message may have failed\n");
                    return 6;
                }
            } catch (ActivityNotFoundException e) {
                GTLog.logWithTag(12, "zrc", "sendSideChannelData(): activity not found\n");
                return 2;

            } catch (SecurityException e) {
                GTLog.logWithTag(12, "zrc", "sendSideChannelData(): permission denied. App is not able to communicate with specified app\n");
                return 3;
            }
        } else {

            // The adaptor is disconnected before each return in this branch, including both early
            // ones.
            InterDeviceHardwareAdaptor hwAdaptor = InterDeviceHardwareAdaptor.getInstance();
            int result = hwAdaptor.connect();
            if (result != 1) {
            	hwAdaptor.disconnect();
            	return result;
            }

			if (InterDeviceManager.getInstance() == null) {
				hwAdaptor.disconnect();
				return 104;
			}

			InterDeviceObject node = hwAdaptor.getLocalNode();
			String localNodeId = node.getAddress();
			String localNodeName = node.getName();

			// The local node's address and name are written into the caller's misc map before the
			// URL is built from it. The map must therefore be non-null and mutable, and the caller
			// sees these entries afterwards.
			misc.put("interd_sending_node", localNodeId);
			misc.put("interd_sending_node_name", localNodeName);

			String messageURL = IccIntentUtils.buildAnnotatedUrl(dst, context, type, version, misc);
			Uri theMessage = Uri.parse(messageURL);
			// When dst yields a node ID the message goes to that node alone; otherwise it goes
			// through the adaptor's general sendMessage. The sender tag is the package name
			// prefixed with !!GDWEAR!!.
			String nodeId = InterDeviceUtils.getNodeID(dst);
			if (nodeId != null) {
				result = hwAdaptor.sendMessageToNode(nodeId, type.getValue(), messageURL, dst, "!!GDWEAR!!" + ContextHolder.getInstance().getContext().getPackageName());
			} else {
				result = hwAdaptor.sendMessage(type.getValue(), messageURL, dst, "!!GDWEAR!!" + ContextHolder.getInstance().getContext().getPackageName());
			}
			hwAdaptor.disconnect();
			return result;
		}
	}

    /**
     * Exceptions from startActivity propagate to sendSideChannelData, which maps them to codes 2
     * and 3.
     */
    private void sendToActivity(Intent intent, IccCommandType type) throws ActivityNotFoundException, SecurityException {
        GTLog.logWithTag(16, "zrc", "sendSideChannelData(): Sending To Activity " + type + "\n");
        // Connection requests wait 100 ms before the activity starts. If the sleep is interrupted,
        // the stack trace is printed and the send goes ahead anyway.
        if (type == IccCommandType.CON_REQ) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Context context = ContextHolder.getInstance().getContext();
        context.startActivity(intent);
    }

	/**
	 * Sends a Bundle instead of a URL, so the command's data stays structured. Only inter-device
	 * addresses are handled.
	 */
	public int sendBundleMessage(String dst, IccCommandType type, Bundle data) {
		GTLog.logWithTag(16, "zrc", "sendSideChannelData(): IN " + dst + "\n");

		boolean isInterDevice = InterDeviceUtils.isInterDeviceAddress(dst);
		
		if (isInterDevice) {
			InterDeviceHardwareAdaptor hwAdaptor = InterDeviceHardwareAdaptor.getInstance();
			int result = hwAdaptor.connect();
			// A failed connect returns the adaptor's own code unchanged.
			if (result != 1) {
				return result;
			}

			InterDeviceObject node = hwAdaptor.getLocalNode();
			String localNodeId = node.getAddress();

			// The local node address is added to the caller's bundle, so the bundle is changed by
			// the call.
			data.putString("interd_sending_node", localNodeId);

			String nodeId = InterDeviceUtils.getNodeID(dst);
			if (nodeId != null) {
				result = hwAdaptor.sendMessageToNode(nodeId, type.getValue(), data);
			} else {
				result = hwAdaptor.sendMessage(type.getValue(), data);
			}
			hwAdaptor.disconnect();

			return result;
		} else {
			GTLog.logWithTag(16, "zrc", "sendSideChannelData Bundle Not supported for non GDWear inter device communication\n");
			// Non-inter-device addresses get 2, the same code sendSideChannelData uses when no
			// activity is found.
			return 2;
		}
	}
}
