/*
 * Reports enterprise simulation mode by asking GDInit directly.
 */
package com.solmetro.gd.utils;

public class SimulationChecker {
	public boolean isSimulationMode(){
		return GDInit.enterpriseSimulationModeEnabled();
	}
}
