/*
 * Distinguishes handheld from wearable device kinds.
 */
package com.solmetro.gd.utils;

public enum DeviceType {
	ESDKTypeHandheld,
	ESDKTypeWearable
}
