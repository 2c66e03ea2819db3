/*
 * Runs the quiet-mode part of the notification settings: a main switch that turns quiet mode on or
 * off, and a scheduled switch that opens a start/end time picker. Switch edits go through
 * persistence callbacks into a QuietModeManager, which the constructor creates and loads. The
 * manager's results come back through its listener methods, which call syncSwitchStates to mirror
 * manager state onto the switches. Every change path ends in
 * settingsUpdateListener.onQuietModeSettingsUpdated, which the owner uses to redo layout.
 * syncSwitchStates uses both switches and the listener, so setup and the listener must be in place
 * before those callbacks fire.
 */
package com.torrotra.android.settings.sections;

import android.app.Activity;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.handlers.QuietModeDismissListener;

import com.borax12.materialdaterangepicker.time.TimePickerDialog;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.quietmode.QuietModeManager;
import com.torrotra.android.quietmode.QuietModeSchedule;
import com.torrotra.android.settings.CustomPersistencePreferences;
import com.torrotra.android.settings.CustomSwitchPreference;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;

public class QuietModeSettingsHandler implements ISettingsHandler, TimePickerDialog.OnTimeSetListener, QuietModeManager.Listener {

    /**
     * Held weakly so this handler does not keep the fragment alive. onUpdateLayout skips the
     * summary update once the fragment is gone.
     */
    public WeakReference<SettingsFragment> fragmentRef;
    public CustomSwitchPreference quietModeSwitch;
    public CustomSwitchPreference scheduledSwitch;

    public IQuietModeListener settingsUpdateListener;

    public QuietModeManager quietModeManager;

    public QuietModeSettingsHandler() {
        quietModeManager = new QuietModeManager();
        quietModeManager.addListener(this);
        // Loading starts here, before any preferences exist. Its outcome arrives through
        // onQuietModeLoaded or onQuietModeLoadFailed.
        quietModeManager.loadQuietMode();
    }

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        fragmentRef = new WeakReference<>(pf);
        final Activity activity = pf.getActivity();

        quietModeSwitch = (CustomSwitchPreference) pf.findPreference(R.string.str_settings_pref_quiet_mode);
        // Like syncSwitchStates, this flags the switch so its next change is not written back
        // through the persistence callback.
        quietModeSwitch.setPreventPersistenceForNextChange(true);
        quietModeSwitch.setPersistenceCallback(new CustomPersistencePreferences.IPersistenceCallback() {
            @Override
            public boolean getCurrentValue() {
                return quietModeManager.isQuietModeEnabled();
            }

            @Override
            public void saveNewValue(boolean value) {
                // The toggle goes straight to the manager, and then the owner is told to redo the
                // layout, which shows or hides the scheduled switch.
                if (value) {
                    quietModeManager.enableQuietMode();
                } else {
                    quietModeManager.disableQuietMode();
                }
                settingsUpdateListener.onQuietModeSettingsUpdated();
            }
        });

        scheduledSwitch = (CustomSwitchPreference) pf.findPreference(R.string.str_settings_pref_quiet_mode_scheduled);
        scheduledSwitch.setPreventPersistenceForNextChange(true);
        scheduledSwitch.setPersistenceCallback(new CustomPersistencePreferences.IPersistenceCallback() {
            @Override
            public boolean getCurrentValue() {
                return quietModeManager.isQuietModeScheduled();
            }

            @Override
            public void saveNewValue(boolean value) {
                if (value) {
                    // Let the user pick the schedule, starting from the saved one or the current time
                    Calendar calendar;
                    TimePickerDialog dialog;
                    QuietModeSchedule schedule = quietModeManager.getQuietModeSchedule();
                    // With a saved schedule, the picker opens on its start and end hour and minute
                    // in local time. For example, a start at 22:30 local gives startHour 22 and
                    // startMinute 30.
                    if (schedule != null) {
                        calendar = Calendar.getInstance();

                        calendar.setTimeInMillis(schedule.getStart());
                        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int startMinute = calendar.get(Calendar.MINUTE);

                        calendar.setTimeInMillis(schedule.getEnd());
                        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int endMinute = calendar.get(Calendar.MINUTE);

                        boolean use24HourFormat = DateFormat.is24HourFormat(activity);
                        dialog = new TimePickerDialog();
                        dialog.initialize(QuietModeSettingsHandler.this, startHour, startMinute, endHour, endMinute, use24HourFormat);
                    } else {
                        // With no saved schedule, both tabs open on the current local time.
                        calendar = Calendar.getInstance();

                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = calendar.get(Calendar.MINUTE);

                        boolean use24HourFormat = DateFormat.is24HourFormat(activity);
                        dialog = new TimePickerDialog();
                        dialog.initialize(QuietModeSettingsHandler.this, currentHour, currentMinute, currentHour, currentMinute, use24HourFormat);
                    }

                    String fromTitle = scheduledSwitch.getContext().getString(R.string.str_quietmode_dialog_title_from);
                    String toTitle = scheduledSwitch.getContext().getString(R.string.str_quietmode_dialog_title_to);
                    dialog.setTabIndicators(fromTitle, toTitle);

                    // The dismiss listener is given this handler. Picked times, if any, arrive
                    // through onTimeSet.
                    dialog.setOnDismissListener(new QuietModeDismissListener(QuietModeSettingsHandler.this));
                    dialog.dismissOnPause(true);

                    dialog.show(activity.getFragmentManager(), null);
                } else {
                    // Turning the switch off drops the schedule in the manager; no dialog is
                    // shown.
                    quietModeManager.disableQuietModeSchedule();
                }
                // Runs right after the dialog is shown, before any time is picked. onTimeSet
                // notifies the listener again once a schedule is saved.
                settingsUpdateListener.onQuietModeSettingsUpdated();
            }
        });
    }

    @Override
    public void onUpdateLayout() {
        final QuietModeSchedule schedule = quietModeManager.getQuietModeSchedule();

        // The on-state summary shows the saved times, or a generic schedule label when no schedule
        // is saved.
        if (schedule != null) {
            String formatStart = TimeHelper.formattedTime(schedule.getStart());
            String formatEnd = TimeHelper.formattedTime(schedule.getEnd());

            scheduledSwitch.setSummaryOn(scheduledSwitch.getContext().getString(R.string.str_quietmode_schedule_summary_on_from_to, formatStart, formatEnd));
        } else {
            scheduledSwitch.setSummaryOn(R.string.str_quietmode_schedule_title_schedule_do_not_disturb);
        }

        // The scheduled switch appears only while the main switch is checked.
        scheduledSwitch.setVisible(quietModeSwitch.isChecked());

        SettingsFragment fragment = this.fragmentRef.get();
        // The top label is written only to a fragment that still exists and is resumed.
        if (fragment != null && fragment.isResumed())
            fragment.updateSummary(getTopLabelSummary());

        // Both switches share the manager's permission, so a disallowed change locks them
        // together.
        boolean changeAllowed = quietModeManager.isChangeAllowed();
        quietModeSwitch.setEnabled(changeAllowed);
        scheduledSwitch.setEnabled(changeAllowed);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        quietModeManager.removeListener(this);
    }

    // Mirrors the manager state on the switches without persisting it again
    public final void syncSwitchStates() {
        boolean quietModeEnabled = quietModeManager.isQuietModeEnabled();
        // Only a switch whose state differs is touched, so the prevent flag is set only for a real
        // change.
        if (quietModeSwitch.isChecked() != quietModeEnabled) {
            quietModeSwitch.setPreventPersistenceForNextChange(true);
            quietModeSwitch.setChecked(quietModeEnabled);
        }

        boolean quietModeScheduled = quietModeManager.isQuietModeScheduled();
        if (scheduledSwitch.isChecked() != quietModeScheduled) {
            scheduledSwitch.setPreventPersistenceForNextChange(true);
            scheduledSwitch.setChecked(quietModeScheduled);
        }

        // The owner is notified even when neither switch changed.
        settingsUpdateListener.onQuietModeSettingsUpdated();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int startHour, int startMinute, int endHour, int endMinute) {
        // Picked times are stored as offsets from the start of today
        final DateTime time = new DateTime().withTimeAtStartOfDay();

        // Each time is midnight today plus fixed hour and minute durations. For example, 22:30
        // gives midnight plus 79,200,000 + 1,800,000 = 81,000,000 ms.
        long start = time.getMillis() +
                org.joda.time.Hours.hours(startHour).toStandardDuration().getMillis() +
                Minutes.minutes(startMinute).toStandardDuration().getMillis();

        long end = time.getMillis() +
                org.joda.time.Hours.hours(endHour).toStandardDuration().getMillis() +
                Minutes.minutes(endMinute).toStandardDuration().getMillis();
        // Start and end are passed on as picked, with no reordering. An end of 07:00 after a 22:30
        // start is therefore smaller in milliseconds than the start.
        QuietModeSchedule schedule = new QuietModeSchedule(start, end);
        quietModeManager.updateQuietModeSchedule(schedule);
        settingsUpdateListener.onQuietModeSettingsUpdated();
    }

    /**
     * Builds the header summary from the switches' checked state, not the manager's. It is empty
     * when quiet mode is off, and is the currently-off text when the schedule switch is off or no
     * schedule is saved. Otherwise it formats the end time if now falls inside the schedule, or
     * the start time if it does not.
     */
    public String getTopLabelSummary() {
        String summary = "";
        if (quietModeSwitch.isChecked()) {
            if (scheduledSwitch.isChecked()) {
                QuietModeSchedule schedule = quietModeManager.getQuietModeSchedule();
                if (schedule == null) {
                    summary = scheduledSwitch.getContext().getString(R.string.str_quietmode_schedule_are_currently_off);
                } else {
                    Date currentDate = new Date();
                    if (schedule.isDateInSchedule(currentDate)) {
                        summary = scheduledSwitch.getContext().getString(R.string.str_quietmode_schedule_off_until, TimeHelper.formattedTime(schedule.getEnd()));
                    } else {
                        summary = scheduledSwitch.getContext().getString(R.string.str_quietmode_schedule_will_turn_off_at, TimeHelper.formattedTime(schedule.getStart()));
                    }
                }
            } else {
                summary = scheduledSwitch.getContext().getString(R.string.str_quietmode_schedule_are_currently_off);
            }
        }

        return summary;
    }

    public void setSettingsUpdateListener(IQuietModeListener listener) {
        this.settingsUpdateListener = listener;
    }

    @Override
    public void onQuietModeLoaded(@Nullable QuietModeSchedule schedule, @Nullable String lastReason) {
        syncSwitchStates();
    }

    @Override
    public void onQuietModeLoadFailed() {

    }

    @Override
    public void onQuietModeUpdated(@Nullable QuietModeSchedule schedule, @Nullable String lastReason) {
        syncSwitchStates();
    }

    @Override
    public void onQuietModeUpdateFailed() {
        // After a failed update, the error toast is followed by a sync that puts the switches back
        // to the state the manager reports.
        ToastUtils.showToast(BaseApp.getContext(), R.string.str_generic_error, Toast.LENGTH_SHORT);
        syncSwitchStates();
    }

    @Override
    public void onQuietModeDisabled() {
        syncSwitchStates();
    }

    @Override
    public void onQuietModeDisableFailed() {
        ToastUtils.showToast(BaseApp.getContext(), R.string.str_generic_error, Toast.LENGTH_SHORT);
        syncSwitchStates();
    }

    public interface IQuietModeListener {
        void onQuietModeSettingsUpdated();
    }
}
