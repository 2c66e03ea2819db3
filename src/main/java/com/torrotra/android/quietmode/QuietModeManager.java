package com.torrotra.android.quietmode;

import androidx.annotation.Nullable;

import app.quietmode.actions.QuietModeDisableAction;
import app.quietmode.actions.QuietModeDisableErrorAction;
import app.quietmode.actions.QuietModeLoadAction;
import app.quietmode.actions.QuietModeLoadErrorAction;
import app.quietmode.actions.QuietModeUpdateAction;
import app.quietmode.actions.QuietModeUpdateErrorAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.donotdisturb.DeleteDoNotDisturbRequest;
import com.torrotra.android.core.api.request.donotdisturb.GetDoNotDisturbRequest;
import com.torrotra.android.core.api.request.donotdisturb.UpdateDoNotDisturbRequest;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.TimeHelper;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

/**
 * Quiet Mode Manager
 */

public class QuietModeManager extends NonObservingBaseManager<QuietModeManager.Listener> {

    public interface Listener {
        void onQuietModeLoaded(@Nullable QuietModeSchedule schedule, @Nullable String exceptions);
        void onQuietModeLoadFailed();
        void onQuietModeUpdated(@Nullable QuietModeSchedule schedule, @Nullable String exceptions);
        void onQuietModeUpdateFailed();
        void onQuietModeDisabled();
        void onQuietModeDisableFailed();
    }

    public QuietModeManager() {
        super(Listener.class);
    }

    /**
     * Returns null unless both strings are non-empty and both parse. The parsed values are times
     * of day, shifted onto today's UTC midnight. For example, a parsed start of 3,600,000 ms
     * (01:00) with midnight at M becomes M + 3,600,000.
     */
    public final QuietModeSchedule parseSchedule(String start, String end) {
        QuietModeSchedule schedule = null;

        Long startMsec = null;
        Long endMsec = null;
        if (StringUtils.isNotEmpty(start) && StringUtils.isNotEmpty(end)) {
            startMsec = TimeHelper.stringUtcTimeToTimestamp(start);
            endMsec = TimeHelper.stringUtcTimeToTimestamp(end);
        }
        // This check covers both skipped parsing (an empty input) and a parse that returned null.
        if (startMsec != null && endMsec != null) {
            // The parsed times carry no date; anchor them to the start of today in UTC.
            BaseDateTime todayStart = new DateTime(DateTimeZone.UTC).withTimeAtStartOfDay();
            startMsec += todayStart.getMillis();
            endMsec += todayStart.getMillis();

            schedule = new QuietModeSchedule(startMsec, endMsec);
        }
        return schedule;
    }

    /**
     * Always stores Quiet Mode as enabled, whatever the schedule. A null schedule or null
     * exceptions overwrites the stored value.
     */
    public final void saveQuietModeSettings(QuietModeSchedule schedule, String exceptions) {
        UserSettings.get().edit().setQuietModeEnabled(true).setQuietModeSchedule(schedule)
                .setQuietModeExceptions(exceptions).apply();
    }

    /**
     * Sends a Quiet Mode update request with the settings provided.
     *
     * @param schedule Quiet Mode schedule, optional.
     * @param exceptions exceptions string, optional.
     * @param enabled provided Quiet Mode state: ON/OFF.
     */
    public final void sendQuietModeUpdate(@Nullable QuietModeSchedule schedule, @Nullable String exceptions, boolean enabled) {
        // A null schedule sends null start and end. disableQuietModeSchedule relies on this to
        // remove the schedule on the server.
        String start = schedule != null ? TimeHelper.formattedUtcTime(schedule.getStart()) : null;
        String end = schedule != null ? TimeHelper.formattedUtcTime(schedule.getEnd()) : null;

        UpdateDoNotDisturbRequest request = new UpdateDoNotDisturbRequest(start, end, exceptions, enabled);
        // The action objects get this manager so they can report the result back to its listeners.
        DataServer.instance().execute(request).subscribe(new QuietModeUpdateAction(this), new QuietModeUpdateErrorAction(this));
    }

    /**
     * Sends a Quiet Mode disablement request to turn Quiet Mode entirely OFF.
     */
    public void disableQuietMode() {
        DeleteDoNotDisturbRequest request = new DeleteDoNotDisturbRequest();
        DataServer.instance().execute(request).subscribe(new QuietModeDisableAction(this), new QuietModeDisableErrorAction(this));
    }

    /**
     * Removes the Quiet Mode schedule.
     */
    public void disableQuietModeSchedule() {
        updateQuietModeSchedule(null);
    }

    /**
     * Turning on Quiet Mode with stored Quiet Mode schedule.
     */
    public void enableQuietMode() {
        // The update request carries every field, so the stored schedule and exceptions are resent
        // to keep them unchanged when enabling.
        sendQuietModeUpdate(getQuietModeSchedule(), getExceptions(), true);
    }

    /**
     * Get stored Quiet Mode exceptions.
     *
     * @return exceptions string.
     */
    public String getExceptions() {
        return UserSettings.get().getQuietModeExceptions();
    }

    /**
     * Get stored Quiet Mode schedule. Returns null if Quiet Mode schedule has not been set.
     *
     * @return Quiet Mode schedule, optional.
     */
    public QuietModeSchedule getQuietModeSchedule() {
        return UserSettings.get().getQuietModeSchedule();
    }

    /**
     * Changes go to the server, so they are only allowed while the device is online.
     */
    public boolean isChangeAllowed() {
        return NetworkUtils.isOnline(BaseApp.getContext());
    }

    /**
     * Returns true if Quiet Mode is enabled.
     *
     * @return true if Quiet Mode is on, false otherwise.
     */
    public boolean isQuietModeEnabled() {
        return UserSettings.get().isQuietModeEnabled();
    }

    /**
     * Returns true if Quiet Mode schedule exists.
     * @return true if schedule exists, false otherwise.
     */
    public boolean isQuietModeScheduled() {
        return getQuietModeSchedule() != null;
    }

    public void loadQuietMode() {
        GetDoNotDisturbRequest request = new GetDoNotDisturbRequest();
        DataServer.instance().execute(request).subscribe(new QuietModeLoadAction(this), new QuietModeLoadErrorAction(this));
    }

    /**
     * Sends the provided Quiet Mode exceptions together with the stored schedule.
     *
     * @param exceptions exceptions string, optional.
     */
    public void updateQuietModeExceptions(@Nullable String exceptions) {
        // The stored schedule is resent so that it survives an update that only changes
        // exceptions. Unlike enableQuietMode, enabled is sent as false.
        sendQuietModeUpdate(getQuietModeSchedule(), exceptions, false);
    }

    /**
     * Sends the provided Quiet Mode schedule together with the stored exceptions.
     *
     * @param schedule Quiet Mode schedule. If null, the Quiet Mode schedule is removed.
     */
    public void updateQuietModeSchedule(@Nullable QuietModeSchedule schedule) {
        // The stored exceptions are resent so that they survive a schedule-only update.
        sendQuietModeUpdate(schedule, getExceptions(), false);
    }
}
