package com.solmetro.gd.analytics2;

import app.telemetry.DeviceInfo;
import app.telemetry.EventBuilder;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.crypto3.CacheManager;
import com.solmetro.gd.events.EventRecord;
import com.solmetro.gd.fileaccess.FileAccess;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** Helper class that collects crash timestamps from the cache and from the native crash file, creates CRASH JSON records
 * and submits them as historical events.
 */
public class CrashFlushTask implements Runnable {
	/** The parent object to reference instance variables and helper methods of the containing class. */
	public final AnalyticsController owner;

	/**
	 * Creates a CrashFlushTask instance for the specified AnalyticsController.
	 *
	 * @param owner the parent object
	 */
	public CrashFlushTask(final AnalyticsController owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Merges the cached crash timestamps with those from the crash file and submits them as CRASH events.
	 */
	@Override
	public void run() {
		// This may be null. A deque is only created below when the crash file has content, so
		// crashTimestamps can still be null at the submit check.
		ArrayDeque<String> crashTimestamps = CacheManager.getInstance().getCrashTimestamps();

		//Read the crash file.
		File crashFile = AnalyticsController.getCrashStore(owner).getFile();

		//Check if the File Exist or not
		if (null != crashFile && true == crashFile.exists() && crashFile.length() > 0) {
			/*
			 * Each timestamp found in the crash file is divided by 1000 before it is queued.
			 */
			String readCrashFile = FileAccess.readFile(crashFile.getAbsolutePath());

			if (null != readCrashFile && true  != readCrashFile.trim().isEmpty()) {
				if(null == crashTimestamps) {
					crashTimestamps = new ArrayDeque<>();
				}

				//Timestamps in the crash file are separated by ",".
				String[] crashesFromFS = Pattern.compile(",").split(readCrashFile);

				for (String fsCrash : crashesFromFS) {
					if (null == fsCrash || true == fsCrash.trim().isEmpty()) {
						continue;
					}

					// File entries are read as milliseconds and truncated to whole seconds, e.g.
					// "12345" becomes "12". Surrounding spaces are trimmed; an entry with non-digits
					// throws NumberFormatException, which ends run before finishFlush.
					String crashInSeconds = String.valueOf(Long.parseLong(fsCrash.trim())/1000);

					// Duplicates are matched as strings, so a cached value only matches a file
					// entry if both are in the same seconds form.
					if(true != crashTimestamps.contains(crashInSeconds)) {
						crashTimestamps.add(crashInSeconds);
					}
				}
			}
		}

		// Nothing is submitted or cleared unless the entitlement is enabled and at least one
		// timestamp exists. finishFlush runs either way.
		if (((AnalyticsManager) DeviceInfo.analyticsEngine).isEntitlementEnabled() && null != crashTimestamps && crashTimestamps.size() > 0) {
			AnalyticsLogger.logVerbose(AnalyticsController.getTag(owner), "Flush crashes to file system.");
			Iterator<String> iter = crashTimestamps.iterator();
			ArrayDeque<EventRecord> records = new ArrayDeque<>();

			while (iter.hasNext()) {
				String ts = iter.next();
				//************************* creation of a CRASH Event from here ******************
				AnalyticsLogger.logVerbose(EventBuilder.class, "Get Crash Event Json Record.");
				final String name = "CRASH";
				final String[] fields = EventBuilder.copyFieldsFor(name);
				final JSONObject json = new JSONObject();
				try {
					json.put("name", name);
					json.put("scope", "APP");
					for (final String field : fields) {
						final String temp = EventBuilder.resolveField(field);
						if (null != temp) {
							// The CRASH event's ts is the crash time rather than the resolved
							// value. A field is only written when resolveField returns non-null,
							// so ts is left out if it resolves to null.
							if ("ts".equals(field)) {
								json.put(field, ts);
							} else {
								json.put(field, temp);
							}
						}
					}
				} catch (final JSONException e) {
					e.printStackTrace();
				}

				EventRecord record = new EventRecord("historical", json);
				record.setRealtime(false);
				records.add(record);
				// Each timestamp is removed from the deque once it has become a record.
				iter.remove();
			}

			//Submit the Crash Records as Historical.
			AnalyticsController.submitHistorical(owner, "historical", records);

			//The cached crash timestamps have been submitted.
			CacheManager.getInstance().remove("Crash_Array");

			//Check the crash file again after submission.
			File crashFileReupdate = AnalyticsController.getCrashStore(owner).getFile();

			//If the crash file still exists with data, reinitialize the native crash file pointer.
			if (null != crashFileReupdate && true == crashFileReupdate.exists() && crashFileReupdate.length() > 0) {
				// The NDK crash file pointer is only reinitialized when the file has non-zero
				// length but hasContent reports false.
				if (true != FileAccess.hasContent(crashFileReupdate)) {
					AnalyticsController.getCrashStore(owner).getFile();
					BlackberryAnalyticsCommon.instance.reinitializeBBRYAnalyticsNDKCrashFilePointer();
				}
			}
		}

		AnalyticsController.finishFlush(owner);
	}
}
