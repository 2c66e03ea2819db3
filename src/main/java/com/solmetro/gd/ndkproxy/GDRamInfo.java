/*
 * Reads RAM info from JsonUtils on a new thread and passes it to native code, printing any
 * exception raised.
 */
package com.solmetro.gd.ndkproxy;

import com.solmetro.gd.utils.JsonUtils;

public class GDRamInfo {
	public static void reportRamInfo(String ramInfo) {
		setRamInfo(ramInfo);
	}

	public synchronized static void reportRamInfoAsync() {
		new Thread() {
			@Override
			public void run() {
				try {
					String ramInfo = JsonUtils.getRamInfo();
					GDRamInfo.reportRamInfo(ramInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private native static void setRamInfo(
			String json
	);

}
