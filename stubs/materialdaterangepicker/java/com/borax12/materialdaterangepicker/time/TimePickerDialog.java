// Stand-in for the material date-range picker library (com.borax12.materialdaterangepicker),
// which the registry does not serve. A dialog that picks a time range: two tabs (start and end,
// titled by setTabIndicators), each with its own picker. OK hands both times to the
// OnTimeSetListener; the dismiss listener runs on every dismissal.
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class TimePickerDialog extends DialogFragment {

    /** Receives the picked range when the user confirms. */
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    private OnTimeSetListener callback;
    private DialogInterface.OnDismissListener onDismissListener;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private boolean is24HourMode;
    private String startTitle = "Start";
    private String endTitle = "End";
    private boolean dismissOnPause;

    public TimePickerDialog() {
    }

    public void initialize(OnTimeSetListener callback, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd,
                           boolean is24HourMode) {
        this.callback = callback;
        this.startHour = hourOfDay;
        this.startMinute = minute;
        this.endHour = hourOfDayEnd;
        this.endMinute = minuteEnd;
        this.is24HourMode = is24HourMode;
    }

    public void setTabIndicators(String startTitle, String endTitle) {
        this.startTitle = startTitle;
        this.endTitle = endTitle;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void dismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    /**
     * savedInstanceState is never read and the fragment saves nothing, so after the system
     * recreates it both pickers open at 0:00, unlike the library's own dialog, which keeps the
     * picked times across recreation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout startPicker = picker(startHour, startMinute);
        final RadialPickerLayout endPicker = picker(endHour, endMinute);
        endPicker.setVisibility(View.GONE);

        final Button startTab = new Button(getActivity());
        final Button endTab = new Button(getActivity());
        startTab.setText(startTitle);
        endTab.setText(endTitle);
        startTab.setEnabled(false);
        startTab.setOnClickListener(v -> showTab(startPicker, endPicker, startTab, endTab));
        endTab.setOnClickListener(v -> showTab(endPicker, startPicker, endTab, startTab));

        LinearLayout tabs = new LinearLayout(getActivity());
        tabs.addView(startTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tabs.addView(endTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        FrameLayout pages = new FrameLayout(getActivity());
        pages.addView(startPicker);
        pages.addView(endPicker);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(tabs);
        content.addView(pages);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(content);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onTimeSet(startPicker, startPicker.getHour(), startPicker.getMinute(),
                                endPicker.getHour(), endPicker.getMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Each end is the platform TimePicker, whose setHour and setMinute need API level 23, in place
     * of the library's own clock-face view.
     */
    private RadialPickerLayout picker(int hour, int minute) {
        RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setHour(hour);
        picker.setMinute(minute);
        return picker;
    }

    private static void showTab(View shown, View hidden, Button shownTab, Button hiddenTab) {
        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
        shownTab.setEnabled(false);
        hiddenTab.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
