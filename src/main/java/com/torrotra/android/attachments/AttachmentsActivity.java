/*
 * Loads one attachment by object ID, shows a spinning indicator while it loads, then opens the
 * downloaded data in an embedded viewer or through the attachment handler and finishes.
 * onInitializedCreate reads the object ID and channel flag from saved state or the intent and
 * subscribes an AttachmentLoadedHandler to the load. The downloader callbacks post
 * AttachmentDataTask or AttachmentsErrorTask to the UI thread. The attachment handler is created
 * in onInitializedCreate, before openDownloadedAttachment needs it.
 */
package com.torrotra.android.attachments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachments.AttachmentDataTask;
import app.attachments.AttachmentLoadedHandler;
import app.attachments.AttachmentsErrorTask;
import app.attachments.actions.LoadPreviewAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.attachments.pdf.PDFViewerActivity;
import com.torrotra.android.attachments.photos.PhotoPagerAdapter;
import com.torrotra.android.attachments.photos.TargetTouchImageView;
import com.torrotra.android.attachments.videos.VideoPlayerActivity;
import com.torrotra.android.base.SymphonyFrameworkInitializableActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.framework.IAttachmentHandler;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.OpenableItemPolicyHelper;

public class AttachmentsActivity extends SymphonyFrameworkInitializableActivity implements AttachmentsDownloader.IAttachmentsLoaderListener {
	private static final String KEY_OBJECT_ID = "object_id";
	private static final String KEY_CHANNEL_MESSAGE = "is_channel_message";
	public IAttachmentHandler attachmentHandler;
	public Attachment attachment;

	/**
	 * Only the object ID and the channel flag travel in the intent; the attachment itself is
	 * loaded again from DataServer by that ID.
	 */
	public static Intent createIntent(@NonNull final Context context, @NonNull final Attachment attachment, final boolean channelMessage) {
		final Intent intent = new Intent(context, AttachmentsActivity.class);
		intent.putExtra(KEY_OBJECT_ID, attachment.objectId);
		intent.putExtra(KEY_CHANNEL_MESSAGE, channelMessage);
		return intent;
	}

	public final void openDownloadedAttachment(@NonNull final AttachmentData attachmentData) {
		// Once the activity is going away nothing happens, so a late download result opens no
		// viewer.
		if (!isDestroyed() && !isFinishing()) {
			final Uri attachmentUri = attachmentData.getLocalUri(this);

			// A null local URI opens nothing but still finishes the activity.
			if (attachmentUri != null) {
				final Attachment attachment = attachmentData.getAttachment();
				final AttachmentType attachmentType = attachment.getType();
				final OpenableItemPolicyHelper.OpenAttachmentDestination destination = OpenableItemPolicyHelper.getOpenAttachmentDestination(attachmentType);

				// VIDEO, PDF and (when the handler wants it) IMAGE have embedded viewers. Every
				// other type goes to the attachment handler even when the policy asks for the
				// embedded viewer.
				if (destination == OpenableItemPolicyHelper.OpenAttachmentDestination.EMBEDDED_VIEWER) {
					switch (attachmentType) {
						case VIDEO: {
							IntentUtils.startActivitySafely(this, VideoPlayerActivity.createIntent(this, attachmentUri));
							break;
						}
						case PDF: {
							IntentUtils.startActivitySafely(this, PDFViewerActivity.createIntent(this, attachmentUri));
							break;
						}
						case IMAGE: {
							// The embedded viewer shows the photo here, until the person goes back.
							if (this.attachmentHandler.shouldUseEmbeddedViewerForImages()) {
								final TargetTouchImageView photo = new TargetTouchImageView(this);
								setContentView(photo);
								new LoadPreviewAction(new PhotoPagerAdapter(null, null), attachment, photo).call(attachmentUri);
								// Returning skips finish(), so the activity stays on screen with
								// the photo; without the embedded viewer, the IMAGE case falls
								// through to default.
								return;
							}
						}
						default: {
							this.attachmentHandler.openAttachment(this, attachmentUri, attachment.mimeType);
						}
					}
				} else {
					this.attachmentHandler.openAttachment(this, attachmentUri, attachment.mimeType);
				}
			}

			// Reached after VIDEO, PDF or the handler started another screen, and also when
			// nothing could be opened.
			finish();
		}
	}

	@Override
	public final boolean shouldAlwaysBlockScreenshots() {
		return false;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
		// Any result from a screen started here ends this one as well.
		finish();
	}

	@Override
	public void onFailure(@NonNull final String streamId, final int responseCode) {
		// Only the response code is passed on; the stream ID is dropped.
		runOnUiThread(new AttachmentsErrorTask(this, responseCode));
	}

	@Override
	public void onInitializedCreate(@Nullable final Bundle savedInstanceState) {
		setContentView(R.layout.activity_attachments);

		final ImageView downloadingIndicator = findViewById(R.id.attachments_downloading);
		downloadingIndicator.setImageResource(R.drawable.sym_spinner_animation);
		((AnimationDrawable) downloadingIndicator.getDrawable()).start();

		this.attachmentHandler = BaseApp.getCoreComponentFactory().createAttachmentHandler();

		final String objectId;
		final boolean conversation;
		// Saved state wins only when it holds the object ID; otherwise both values come from the
		// intent, with the flag defaulting to false.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_OBJECT_ID)) {
			objectId = savedInstanceState.getString(KEY_OBJECT_ID);
			conversation = savedInstanceState.getBoolean(KEY_CHANNEL_MESSAGE);
		} else {
			objectId = getIntent().getStringExtra(KEY_OBJECT_ID);
			conversation = getIntent().getBooleanExtra(KEY_CHANNEL_MESSAGE, false);
		}

		// Without an object ID no load starts, and the spinner keeps running.
		if (objectId == null) {
			return;
		}

		// Send the request
		addSubscription(DataServer.instance().getAttachmentAsync(objectId, conversation).subscribe(new AttachmentLoadedHandler(this)));
	}

	@Override
	public void onSuccess(@NonNull final String streamSource, @NonNull final Attachment attachment, @Nullable final byte[] data) {
		// Only the bytes, which may be null, reach the task; streamSource and attachment are not
		// passed on.
		runOnUiThread(new AttachmentDataTask(this, data));
	}
}
