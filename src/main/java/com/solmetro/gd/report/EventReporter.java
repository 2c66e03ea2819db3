package com.solmetro.gd.report;

/**
 * @exclude
 * 
 * @description
 * Reporting interface
 * 
 */
public interface EventReporter {

	/**
	 * Called when some event occurs, to publish information about it.
	 * 
	 * @param event
	 *            code identifying the event
	 * @param object
	 *            key characterizing the object that the event is related to
	 * @param message
	 *            short message about the event
	 * @param details
	 *            detailed information about the event
	 * @param category
	 *            category of the event
	 * @param userEvent
	 *            whether the event is a user event
	 */
	public void report(int event, String object, String message, String details, String category, boolean userEvent);
}
