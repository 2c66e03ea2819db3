/*
 * Hosts the in-call screen: onCreateView asks the RTC manager to join the stream named by the
 * streamId argument and shows the view it returns, or an empty placeholder if it returns none. The
 * options menu reflects the presenter's current audio device and opens either the meeting details
 * or the audio-device picker. Presenter callbacks show tagged alert dialogs, and onClick routes
 * their presses by tag: any alert leaves the call, while the picker applies the chosen device. The
 * call view is detached from its parent in onPause and re-attached to the activity's rtc_fragment
 * container in onResume.
 */
package com.torrotra.android.rtc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rtc.callbacks.HideActionBarRunnable;
import app.rtc.callbacks.ShowActionBarRunnable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.dialog.OptionsItem;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.ParcelUtils;

import java.util.ArrayList;
import java.util.Set;

public class RtcFragment extends BaseFragment<RtcPresenter> implements IRtcView, AlertDialogFragment.OnClickListener {

	/**
	 * Read by both createPresenterFactory and onCreateView; requireArguments throws if the
	 * fragment was created without arguments.
	 */
	public static final String ARG_STREAM_ID = "streamId";

	/**
	 * Returns a fragment without arguments, so the caller must set arguments holding ARG_STREAM_ID
	 * before the presenter or views are created.
	 */
	@NonNull
	public static RtcFragment newInstance() {
		return new RtcFragment();
	}

	@Nullable
	@Override
	public IPresenterFactory<RtcPresenter> createPresenterFactory() {
		final String streamId = requireArguments().getString(ARG_STREAM_ID);
		return new PresenterFactory(streamId);
	}

	/**
	 * Set in onCreateView and never null after it; onPause and onResume dereference it without a
	 * check, so they rely on onCreateView having run first.
	 */
	@Nullable
	public View fragmentView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_incall, menu);
	}

	@Override
	public void onPrepareOptionsMenu(@NonNull final Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Refreshed every time the menu is prepared so the title and icon follow the presenter's
		// current device; a null device shows the phone label and handset icon.
		final MenuItem audio = menu.findItem(R.id.menu_audio);
		if (audio != null) {
			final String currentDevice = getPresenter().getCurrentAudioDevice();
			audio.setTitle(getAudioDeviceLabel(currentDevice));
			audio.setIcon(getAudioDeviceIcon(currentDevice));
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
		final int itemId = item.getItemId();
		// This branch does not return after starting the activity, so its result comes from
		// super.onOptionsItemSelected.
		if (itemId == R.id.menu_details) {
			// Launch the meeting details activity for this stream
			final String streamId = getPresenter().getStreamId();
			final Intent intent = new Intent();
			intent.setClass(requireActivity(), RtcMeetDetailsActivity.class);
			intent.putExtra("EXTRA_STREAM_ID", streamId);
			final StreamData stream = DataServer.instance().getStream(streamId);
			// Sends the stream's contact count, or 0 when DataServer has no stream for this id.
			intent.putExtra("EXTRA_TOTAL_MEMBERS_COUNT", stream != null ? stream.getContacts().size() : 0);
			IntentUtils.startActivitySafely(requireActivity(), intent);
		} else if (itemId == R.id.menu_audio) {
			getPresenter().showAudioDevices();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final String streamId = requireArguments().getString(ARG_STREAM_ID);
		fragmentView = BaseApp.getCoreComponentFactory().getRTCManager().doJoin(requireActivity(), streamId);
		// The placeholder keeps onCreateView from returning null and gives the parent checks in
		// onPause and onResume a view to work on.
		if (fragmentView == null) {
			fragmentView = new View(getContext());
		}
		return fragmentView;
	}

	@DrawableRes
	public final int getAudioDeviceIcon(@Nullable final String device) {
		if (device == null) {
			return R.drawable.ic_handset;
		}
		switch (AudioDevice.fromString(device)) {
			case BLUETOOTH:
				// Icon when device is Bluetooth is selected by the user
				return R.drawable.ic_bluetooth;
			case EARPIECE:
				// Icon for the handset when it is selected by the user
				return R.drawable.ic_handset;
			case HEADPHONES:
				// Icon to be used when the headphone is selected by the user
				return R.drawable.ic_headset;
			case SPEAKER:
				// Icon to be used when the MAIN speaker of the device is selected by user
				return R.drawable.ic_speaker;
			default:
				throw new IllegalArgumentException("Unknown Audio device");
		}
	}

	@NonNull
	public final int getAudioDeviceLabel(@Nullable final String device) {
		if (device == null) {
			return R.string.str_audio_device_phone;
		}
		switch (AudioDevice.fromString(device)) {
			case BLUETOOTH:
				return R.string.str_audio_device_bluetooth;
			case EARPIECE:
				return R.string.str_audio_device_phone;
			case HEADPHONES:
				return R.string.str_audio_device_headphone;
			case SPEAKER:
				return R.string.str_audio_device_speaker;
			default:
				throw new IllegalArgumentException("Unknown Audio device");
		}
	}

	@Override
	public void leaveCall() {
		// Finishing here ends the screen directly, whereas the alert dialogs in onClick go through
		// the presenter's leaveCall instead.
		finishActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A view that still has a parent cannot be added to another ViewGroup, so it is detached
		// here to let onResume add it again.
		if (fragmentView.getParent() != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onResume() {
		// Re-attaches the same call view; the cast assumes R.id.rtc_fragment in the activity
		// layout is a ViewGroup.
		if (fragmentView.getParent() == null) {
			((ViewGroup) requireActivity().findViewById(R.id.rtc_fragment)).addView(fragmentView);
		}
		// Checked on every resume, so the failure dialog reappears each time the screen returns
		// while the presenter still reports a failure.
		if (getPresenter().meetingHasFailed()) {
			showMeetFailed();
		}
		super.onResume();
	}

	@Override
	public void hideActionBar() {
		// runOnUiThread lets these be called from any thread, and it runs the task at once when
		// already on the UI thread.
		requireActivity().runOnUiThread(new HideActionBarRunnable(this));
	}

	@Override
	public void showActionBar() {
		requireActivity().runOnUiThread(new ShowActionBarRunnable(this));
	}

	@Override
	public void showAtCapacity(boolean start) {
		// The tag string must match a case in onClick, or pressing the dialog button does nothing.
		DialogUtil.showAlertDialog(this,
			"DIALOG_MESSAGE_AT_CAPACITY",
			start ? R.string.str_rtc_dialog_at_capacity_start_title : R.string.str_rtc_dialog_at_capacity_join_title,
			R.string.str_rtc_dialog_at_capacity_error_text,
			false);
	}

	@Override
	public void showChatTooLarge() {
		DialogUtil.showAlertDialog(this,
			"DIALOG_MESSAGE_CHAT_TOO_LARGE",
			R.string.str_rtc_dialog_chat_too_large_title,
			R.string.str_rtc_dialog_chat_too_large_text,
			false);
	}

	@Override
	public void showMeetFailed() {
		DialogUtil.showAlertDialog(this,
			"DIALOG_MESSAGE_MEET_FAILED",
			R.string.str_rtc_call_failed,
			R.string.str_rtc_please_try_to_join_the_call_again,
			false);
	}

	@Override
	public void showParticipantLimitReached() {
		DialogUtil.showAlertDialog(this,
			"DIALOG_MESSAGE_PARTICIPANT_LIMIT_REACHED",
			R.string.str_rtc_dialog_participant_limit_reached_title,
			R.string.str_rtc_dialog_participant_limit_reached_text,
			false);
	}

	@Override
	public void showAudioDevices(@NonNull final Set<String> audioDevices,
	                             @Nullable final String currentAudioDevice) {
		// Builds one option per device, flagged when it equals currentAudioDevice and carrying the
		// device string as a Persistent so onClick can read it back.
		final ArrayList<OptionsItem> items = new ArrayList<>();
		for (final String device : audioDevices) {
			items.add(new OptionsItem(
				getAudioDeviceLabel(device),
				getAudioDeviceIcon(device),
				device.equals(currentAudioDevice),
				new ParcelUtils.Persistent(device)
			));
		}
		DialogUtil.showBottomDialogNoTitle(this, "DIALOG_AUDIO_SELECT", items);
	}

	@Override
	public void onClick(final DialogInterface dialog,
	                    final String tag,
	                    final int which,
	                    @Nullable final ParcelUtils.Persistent[] persistents) {
		// Dispatches on the tag the dialog was shown with; tags not listed here are ignored.
		switch (tag) {
			case "DIALOG_MESSAGE_MEET_FAILED":
			case "DIALOG_MESSAGE_AT_CAPACITY":
			case "DIALOG_MESSAGE_PARTICIPANT_LIMIT_REACHED":
			case "DIALOG_MESSAGE_CHAT_TOO_LARGE":
				getPresenter().leaveCall();
				break;
			case "DIALOG_AUDIO_SELECT":
				// The action bar is hidden after any picker press, but the device changes only
				// when a Persistent came back; its value is cast to the String stored in
				// showAudioDevices.
				hideActionBar();
				if (persistents != null && persistents.length > 0) {
					getPresenter().setAudioDevice((String) persistents[0].getValue());
				}
				break;
		}
	}

	/**
	 * Captures the stream id so that createPresenter can build an RtcPresenter bound to it.
	 */
	public static class PresenterFactory implements IPresenterFactory<RtcPresenter> {

		@NonNull
		public final String streamId;

		public PresenterFactory(@NonNull final String streamId) {
			this.streamId = streamId;
		}

		@NonNull
		@Override
		public RtcPresenter createPresenter() {
			return new RtcPresenter(streamId);
		}
	}
}
