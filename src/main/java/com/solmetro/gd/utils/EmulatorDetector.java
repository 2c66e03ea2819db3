/*
 * Treats the device as an emulator when Build.HARDWARE is goldfish or ranchu.
 */
package com.solmetro.gd.utils;

import android.os.Build;

public class EmulatorDetector {
	private static final String EMULATOR_GOLDFISH = "goldfish";
	private static final String EMULATOR_RANCHU = "ranchu";

	public boolean isEmulator(){
		// Calling equals on the constant makes a null HARDWARE give false.
		return EMULATOR_GOLDFISH.equals(Build.HARDWARE) ||
				EMULATOR_RANCHU.equals(Build.HARDWARE);
	}
}
