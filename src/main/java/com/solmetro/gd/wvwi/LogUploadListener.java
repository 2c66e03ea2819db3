/*
 * Callbacks that LogUploadView invokes with the fresh upload state or a network snapshot.
 */
package com.solmetro.gd.wvwi;

import com.solmetro.gd.log.GDLogUploadState;

public interface LogUploadListener {
	public void onLogUploadStateChanged(GDLogUploadState loguploadstate);
	public void onConnectivityChanged(NetworkState networkstate);
}
