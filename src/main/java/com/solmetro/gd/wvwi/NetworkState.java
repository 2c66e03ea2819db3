/*
 * Plain mutable holder for one connectivity snapshot, filled by LogUploadView.getNetworkState.
 */
package com.solmetro.gd.wvwi;

public class NetworkState {
	public boolean connected;
	public boolean available;
	public int type;
	public String typeName;
}
