/*
 * Incoming-call screen. On each resume it looks up the stream named by the streamId argument and
 * fills the title, status and button captions according to whether the stream is a group IM, a
 * one-to-one IM or some other kind. It then loads the initiator's avatar, starts a looping
 * ringtone and starts four endless pulse animations. onPause stops the ringtone and cancels the
 * animations, so every resume rebuilds them. onDestroy releases the player, unregisters from
 * EventBus and removes the incoming-call notification. EventBus meeting events can finish the
 * activity, and the accept and decline buttons hand this fragment to listener objects.
 */
package com.torrotra.android.rtc;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.rtc.callbacks.FinishActivityClickListener;
import app.rtc.callbacks.StartMeetingClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseSecureFragment;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.eventbus.MeetingEvent;
import com.torrotra.android.utils.image.AvatarManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class RtcIncomingCallFragment extends BaseSecureFragment {

	/**
	 * Keys for the arguments, which the activity copies from its launching intent's extras.
	 */
	public static final String ARG_STREAM_ID = "streamId";
	public static final String ARG_INITIATOR_NAME = "initiatorName";
	public static final String ARG_INITIATOR_ID = "initiatorUserId";
	public View avatarFrame;
	public View profileAvatarRing;
	public ImageView contactAvatar;
	public TextView titleText;
	public TextView statusText;
	public TextView infoText;
	public TextView acceptTitleText;
	public FloatingActionButton acceptButton;
	public TextView declineTitleText;
	public FloatingActionButton declineButton;

	/**
	 * Created lazily in onResume and reused on later resumes; it is released and cleared only in
	 * onDestroy.
	 */
	public MediaPlayer ringtonePlayer;

	/**
	 * Holds the animators started by the latest onResume; onPause cancels and clears them so they
	 * do not pile up across resumes.
	 */
	private final List<ObjectAnimator> pulseAnimators = new ArrayList<>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here rather than in onResume means events still arrive while the fragment is
		// paused, until onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_incoming_call, container, false);

		// Hide the navigation bar in immersive mode
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

		avatarFrame = view.findViewById(R.id.avatar_frame);
		profileAvatarRing = view.findViewById(R.id.profile_avatar_ring);
		contactAvatar = view.findViewById(R.id.contact_avatar);
		titleText = view.findViewById(R.id.textView_title);
		statusText = view.findViewById(R.id.textView_status);
		infoText = view.findViewById(R.id.textView_info);

		acceptTitleText = view.findViewById(R.id.button_accept_title);
		acceptButton = view.findViewById(R.id.button_accept);
		acceptButton.setOnClickListener(new StartMeetingClickListener(this));

		declineTitleText = view.findViewById(R.id.button_decline_title);
		declineButton = view.findViewById(R.id.button_decline);
		declineButton.setOnClickListener(new FinishActivityClickListener(this));

		return view;
	}

	@Override
	public void onDestroy() {
		// Stops and releases the ringtone and removes the incoming call notification before the
		// fragment is torn down.
		stopRingtone();
		// Release follows the stop above, and nulling the field keeps stopRingtone from touching a
		// released player.
		if (ringtonePlayer != null) {
			ringtonePlayer.release();
			ringtonePlayer = null;
		}
		EventBus.getDefault().unregister(this);
		BaseApp.getCoreComponentFactory().getRTCManager().removeIncomingCallNotification();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMeetingEvent(final MeetingEvent event) {
		final MeetingEvent.EventType type = event.mType;
		// INITIATE_SCREENSHARING is ignored. STOP_SCREENSHARING always closes the screen, and
		// JOIN_SCREENSHARING closes it only when the requesting user is the current user.
		if (type != MeetingEvent.EventType.INITIATE_SCREENSHARING) {
			if (type == MeetingEvent.EventType.STOP_SCREENSHARING) {
				finishActivity();
			} else if (type == MeetingEvent.EventType.JOIN_SCREENSHARING) {
				final String targetUserId = event.mRequestingUserId;
				if (targetUserId.equals(DataServer.instance().getUserId())) {
					finishActivity();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only stopped here; onResume resets and prepares the same player again.
		stopRingtone();
		for (final ObjectAnimator animator : pulseAnimators) {
			animator.cancel();
		}
		pulseAnimators.clear();
	}

	@Override
	public void onResume() {
		super.onResume();

		final String streamId = requireArguments().getString(ARG_STREAM_ID);
		// A missing id or an unknown stream closes the screen before any text is filled in or the
		// ringtone starts.
		if (streamId == null) {
			finishActivity();
			return;
		}

		final StreamData stream = DataServer.instance().getStream(streamId);
		if (stream == null) {
			finishActivity();
			return;
		}

		// Seeded with the initiator name and two info strings; every branch below then overwrites
		// status.
		final RtcCallSessionData sessionData = new RtcCallSessionData(
				requireArguments().getString(ARG_INITIATOR_NAME),
				getString(R.string.str_rtc_incoming_call_info_one_on_one),
				getString(R.string.str_rtc_incoming_call_info));

		// Group IM: captions become join now and join later, and others collects the contacts
		// whose pretty name differs from the initiator name.
		if (stream.stream.isMultipleParticipants() && stream.stream.type == ConversationThread.ThreadType.ConversationThreadIm) {
			acceptTitleText.setText(R.string.str_rtc_incoming_call_join_now);
			declineTitleText.setText(R.string.str_rtc_incoming_call_join_later);
			declineButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.rtc_join_later_call_color)));

			// Resolve others contacts
			final List<Contact> others = new ArrayList<>();
			for (final Contact contact : stream.getContacts(true)) {
				if (!contact.getPrettyName().equals(requireArguments().getString(ARG_INITIATOR_NAME))) {
					others.add(contact);
				}
			}
			// Uses others.get(0), so at least one contact must differ from the initiator. For
			// example, 3 contacts name one other person, while 6 contacts name one other and add 6
			// - 3 = 3.
			if (stream.getContacts().size() < 4) {
				sessionData.status = getString(R.string.str_rtc_incoming_call_info_mim, others.get(0).getPrettyName());
			} else {
				sessionData.status = getString(R.string.str_rtc_incoming_call_info_mim_more, others.get(0).getPrettyName(), stream.getContacts().size() - 3);
			}
		} else if (stream.stream.type == ConversationThread.ThreadType.ConversationThreadIm) {
			acceptTitleText.setText(R.string.str_rtc_incoming_call_accept);
			declineTitleText.setText(R.string.str_rtc_incoming_call_decline);
			declineButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.rtc_reject_call_color)));
			sessionData.status = getString(R.string.str_rtc_incoming_call_info_one_on_one);
		} else {
			acceptTitleText.setText(R.string.str_rtc_incoming_call_join_now);
			declineTitleText.setText(R.string.str_rtc_incoming_call_join_later);
			declineButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.rtc_join_later_call_color)));
			sessionData.status = getString(R.string.str_rtc_incoming_call_room, stream.getHeader());
		}

		titleText.setText(sessionData.getTitle());
		infoText.setText(sessionData.getInfo());
		statusText.setText(sessionData.getStatus());

		final String initiatorUserId = requireArguments().getString(ARG_INITIATOR_ID);
		// The avatar is loaded only when the id was passed and DataServer knows the contact;
		// otherwise contactAvatar keeps its layout default.
		if (initiatorUserId != null) {
			Contact initiatorUser = DataServer.instance().getContact(initiatorUserId);
			if (initiatorUser != null) {
				AvatarManager.getInstance().loadAvatarForContact(contactAvatar, requireContext(), initiatorUser);
			}
		}

		Uri ringtoneUrl = Uri.parse(new StringBuilder("android.resource://")
				.append(requireActivity().getPackageName())
				.append("/raw/ringtone")
				.toString());
		// Reused across resumes; reset returns it to the idle state so that setDataSource is valid
		// after a previous stop.
		if (ringtonePlayer == null) {
			ringtonePlayer = new MediaPlayer();
		}
		try {
			ringtonePlayer.reset();
			ringtonePlayer.setDataSource(requireActivity(), ringtoneUrl);
			// Plays on the ring stream so the ringer volume applies; it must be set before
			// prepare.
			ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
			ringtonePlayer.setLooping(true);
			ringtonePlayer.prepare();
			ringtonePlayer.start();
		} catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
			Timber.e(e, "Error while starting custom ringtone");
		}

		// The avatar frame background fades between alpha 96 and 255 over 1.5 s, reversing
		// endlessly; the ring below fades from 255 to 0 and grows to 1.1 times its size on a 1 s
		// cycle.
		final ObjectAnimator profileAnimationAlpha = ObjectAnimator.ofPropertyValuesHolder(avatarFrame.getBackground(), PropertyValuesHolder.ofInt("alpha", 96, 255));
		profileAnimationAlpha.setDuration(1500);
		profileAnimationAlpha.setRepeatCount(ValueAnimator.INFINITE);
		profileAnimationAlpha.setRepeatMode(ValueAnimator.REVERSE);
		profileAnimationAlpha.start();

		final ObjectAnimator ringAlphaAnimation = ObjectAnimator.ofPropertyValuesHolder(profileAvatarRing.getBackground(), PropertyValuesHolder.ofInt("alpha", 255, 0));
		ringAlphaAnimation.setDuration(1000);
		ringAlphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
		ringAlphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
		ringAlphaAnimation.start();

		// ObjectAnimator capitalises the property name to find setScaleX, so "ScaleX" and "scaleX"
		// both resolve.
		final ObjectAnimator ringScaleXAnimation = ObjectAnimator.ofFloat(profileAvatarRing, "ScaleX", 1.0f, 1.1f);
		ringScaleXAnimation.setDuration(1000);
		ringScaleXAnimation.setRepeatCount(ValueAnimator.INFINITE);
		ringScaleXAnimation.setRepeatMode(ValueAnimator.REVERSE);
		ringScaleXAnimation.start();

		final ObjectAnimator ringScaleYAnimation = ObjectAnimator.ofFloat(profileAvatarRing, "ScaleY", 1.0f, 1.1f);
		ringScaleYAnimation.setDuration(1000);
		ringScaleYAnimation.setRepeatCount(ValueAnimator.INFINITE);
		ringScaleYAnimation.setRepeatMode(ValueAnimator.REVERSE);
		ringScaleYAnimation.start();

		// The four animators repeat endlessly, so they are stored here for onPause to cancel.
		pulseAnimators.add(profileAnimationAlpha);
		pulseAnimators.add(ringAlphaAnimation);
		pulseAnimators.add(ringScaleXAnimation);
		pulseAnimators.add(ringScaleYAnimation);
	}

	/**
	 * Stops without releasing, so onResume can reuse the player; only onDestroy releases it.
	 */
	public final void stopRingtone() {
		MediaPlayer player = this.ringtonePlayer;
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * getActivity is null once the fragment is detached, and the call does nothing in that case.
	 */
	public final void finishActivity() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
