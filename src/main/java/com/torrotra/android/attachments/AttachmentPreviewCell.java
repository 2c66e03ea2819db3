/*
 * A LinearLayout cell that shows one message attachment either as an image or video preview or as
 * a file icon with its name and size. prepareForAttachment resets the reused view, stores the
 * attachment and its position flags, then chooses a local-file preview, a remote preview or the
 * file icon. Loads are sized by getWidth(), so when the cell has no width yet the choice is kept
 * in a pending flag and onPreDraw starts the load after layout. As a Picasso Target the cell
 * receives placeholder, bitmap and failure callbacks, and a failure falls back to a
 * restricted-content look or the file icon. isTop and isBottom pick which corners are rounded on
 * the background, the overlay and the image.
 */
package com.torrotra.android.attachments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.attachments.AttachmentPreviewResponseListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.torrotra.android.R;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.AttachmentSize;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.RoundedCornersTransformation;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.ImageLoader;
import com.torrotra.android.views.KeepRatioImageView;
import com.torrotra.android.views.SingleClickListener;

import rx.subscriptions.CompositeSubscription;

public class AttachmentPreviewCell extends LinearLayout implements Target, ViewTreeObserver.OnPreDrawListener {

    public Attachment attachment;
    public Message message;
    public StreamData streamData;
    @Nullable
    public OnMessageClickListener messageClickListener;

    public View previewFrame;
    public ImageView playButton;
    public TextView noPermissionsView;
    public KeepRatioImageView previewImage;
    public ViewGroup fileIconLayout;
    public ImageView fileImage;
    public TextView fileNameView;
    public TextView fileSizeView;
    public View overlay;

    /**
     * Set by prepareForAttachment and read by onPreDraw to know which load to start once the cell
     * has a width; prepareForAttachment never leaves both true.
     */
    public boolean remotePreviewPending = false;
    public boolean filePreviewPending = false;
    /**
     * Position of the cell in its group; together they pick the rounded corners for backgrounds,
     * overlay and image transformation.
     */
    public boolean isTop = false;
    public boolean isBottom = false;
    /**
     * Read only in onBitmapFailed, where true turns a failed load without an error drawable into
     * the restricted-content layout instead of the file icon.
     */
    public boolean isRestricted = false;

    /**
     * Holds the click listener added in onAttachedToWindow; onDetachedFromWindow clears it.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Margin and gravity from the inflated layout, kept so prepareForAttachment can undo the
     * changes onBitmapFailed makes for restricted content.
     */
    private final int defaultPreviewTopMargin;
    private final int defaultPreviewGravity;
    @Nullable
    private SingleClickListener clickListener;

    public AttachmentPreviewCell( @NonNull Context context ) {
        super( context );
        setOrientation( VERTICAL );
        CustomLayoutInflaterFactory.from( getContext() ).inflate( R.layout.attachment_preview, this );

        previewFrame = findViewById( R.id.attachment_preview_frame );
        playButton = findViewById( R.id.play_btn );
        noPermissionsView = findViewById( R.id.attachment_no_permissions_view );
        previewImage = findViewById( R.id.preview_image );
        fileIconLayout = findViewById( R.id.attachment_file_icon_layout );
        fileImage = findViewById( R.id.attachment_file_image );
        fileNameView = findViewById( R.id.attachment_file_name );
        fileSizeView = findViewById( R.id.attachment_file_size );
        overlay = findViewById( R.id.attachment_preview_overlay );

        // Read before anything changes the params, so these are the layout's own defaults.
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) previewFrame.getLayoutParams();
        defaultPreviewTopMargin = frameParams.topMargin;
        defaultPreviewGravity = frameParams.gravity;

        // Lets a pending load wait until the first pass where the cell has a nonzero width.
        getViewTreeObserver().addOnPreDrawListener( this );

        if ( isInEditMode() ) {
            showFileInfo( true, R.drawable.ic_file_jpg_black, "Attachment Name", 1024 );
        }
    }

    /**
     * Both flags give a fully round background, top only rounds the top, bottom only rounds the
     * bottom, and neither gives sharp corners.
     */
    @DrawableRes
    private int getBackgroundResourceForIconPreview() {
        if ( isTop ) {
            return isBottom ? R.drawable.rsc_attachment_preview_bg_round : R.drawable.rsc_attachment_preview_bg_round_top;
        } else if ( isBottom ) {
            return R.drawable.rsc_attachment_preview_bg_round_bottom;
        }

        return R.drawable.rsc_attachment_preview_bg_sharp;
    }

    @DrawableRes
    private int getBackgroundResourceForOverlay() {
        if ( isTop ) {
            return isBottom ? R.drawable.rsc_attachment_overlay_bg_round : R.drawable.rsc_attachment_overlay_bg_round_top;
        } else if ( isBottom ) {
            return R.drawable.rsc_attachment_overlay_bg_round_bottom;
        }

        return R.drawable.rsc_attachment_overlay_bg_sharp;
    }

    /**
     * Radius comes from preview_corner_radius; a top cell rounds the top corners (all corners if
     * it is also bottom), a bottom-only cell rounds the bottom ones, and a middle cell gets null.
     */
    @Nullable
    private Transformation getTransformationForImage() {
        if ( isTop ) {
            return new RoundedCornersTransformation( getContext().getResources().getDimensionPixelSize( R.dimen.preview_corner_radius ),
                                                     isBottom ? RoundedCornersTransformation.CornerType.ALL : RoundedCornersTransformation.CornerType.TOP );
        }

        if ( isBottom ) {
            return new RoundedCornersTransformation( getContext().getResources().getDimensionPixelSize( R.dimen.preview_corner_radius ),
                                                     RoundedCornersTransformation.CornerType.BOTTOM );
        }

        return null;
    }

    /**
     * Loads a preview from the local file, sized to the current width, so it is only called once
     * getWidth() is positive. It does nothing without a file or for non-media; media that is
     * neither image nor video also loads nothing.
     */
    public final void loadFilePreview() {
        final AttachmentFile attachmentFile = attachment.attachmentFile;

        if ( attachmentFile == null ) {
            return;
        }

        if ( !attachment.isMedia() ) {
            return;
        }

        if ( attachment.isImage() ) {
            ImageLoader.instance().loadImagePreview( this, attachmentFile.getUri(), getWidth(), getTransformationForImage() );
        } else if ( attachment.isVideo() ) {
            ImageLoader.instance().loadVideoThumbnail( getContext(), this, attachmentFile.getUri(), getWidth(), getTransformationForImage() );
            // Videos are marked with the play button over their thumbnail.
            playButton.setVisibility( VISIBLE );
        }
    }

    /**
     * Loads the URL that getSmallestUrl returns for AttachmentSize.LARGE, passing the encrypted
     * file key and stream data, with a response listener bound to this cell. Returns early when
     * there is no URL or the attachment is not media.
     */
    public final void loadRemotePreview() {
        String urlToLoad = attachment.getSmallestUrl( AttachmentSize.LARGE );

        if ( urlToLoad == null ) {
            return;
        }

        if ( !attachment.isMedia() ) {
            return;
        }

        ImageLoader.instance().loadImagePreview( this,
                                                 urlToLoad,
                                                 attachment.encryptedFileKey,
                                                 streamData,
                                                 getWidth(),
                                                 getTransformationForImage(),
                                                 new AttachmentPreviewResponseListener( this ) );
        // Shown for video and hidden for anything else, since the cell may be reused.
        ViewUtils.setVisibility( playButton, attachment.isVideo() );
    }

    /**
     * Tint follows whether the message belongs to the owner; the icon is chosen from the
     * attachment name.
     */
    public final void showFileIcon() {
        showFileInfo( message.isOwner(), Utils.getFileIconResId( attachment.name ), attachment.name, attachment.size );
    }

    /**
     * Replaces the preview with the file icon layout and paints the whole cell with the
     * position-dependent background, tinted with the owner or non-owner row color.
     */
    public final void showFileInfo( boolean isOwner,
                                    @DrawableRes int resId,
                                    String displayName,
                                    long size ) {
        previewFrame.setVisibility( GONE );
        playButton.setVisibility( GONE );
        fileIconLayout.setVisibility( VISIBLE );

        setBackgroundResource( getBackgroundResourceForIconPreview() );
        setBackgroundTintList( ColorStateList.valueOf( ContextCompat.getColor( getContext(),
                                                                               isOwner ? R.color.row_owner_color : R.color.row_not_owner_color ) ) );
        // SRC_ATOP keeps the background's shape and draws the tint color over it.
        setBackgroundTintMode( PorterDuff.Mode.SRC_ATOP );

        fileImage.setImageResource( resId );
        fileNameView.setText( displayName );
        fileSizeView.setText( Formatter.formatFileSize( getContext(), size ) );
    }

    /**
     * A new listener is made on each attach; it reads messageClickListener and attachment at click
     * time, so it follows the most recent prepareForAttachment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if ( !isInEditMode() ) {
            clickListener = new SingleClickListener() {
                @Override
                public void onClicked( @NonNull View v ) {
                    if ( messageClickListener != null ) {
                        messageClickListener.onAttachmentClick( attachment );
                    }
                }
            };
            setOnClickListener( clickListener );
            // Added so that subscriptions.clear() on detach disposes the listener.
            subscriptions.add( clickListener );
        }
    }

    /**
     * Picasso failure callback with three outcomes: show the supplied error drawable, show the
     * restricted-content state when isRestricted is set, or fall back to the file icon.
     */
    @Override
    public void onBitmapFailed( Drawable errorDrawable ) {
        if ( errorDrawable != null ) {
            previewImage.setImageDrawable( errorDrawable );
        } else if ( isRestricted ) {
            Drawable productDrawable = ContextCompat.getDrawable( getContext(), R.drawable.ic_image_restricted );
            ColorsUtil.setTint( productDrawable, R.color.blocked_attachment_tint );

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewFrame.getLayoutParams();
            // 30dp converted to pixels and truncated by intValue, pushing the restricted icon down
            // inside the frame.
            params.topMargin = Float.valueOf( ViewUtils.convertDpToPixel( 30 ) ).intValue();
            params.gravity = Gravity.CENTER;

            overlay.setVisibility( View.GONE );

            // The restricted icon is drawn at its own size rather than the attachment's ratio.
            previewImage.setShouldKeepAspectRatio( false );
            previewImage.setImageDrawable( productDrawable );

            setBackgroundResource( getBackgroundResourceForOverlay() );
            // Alpha 128 of 255 gives the row color at about half opacity; SRC_IN keeps the color
            // only where the background resource is drawn.
            setBackgroundTintList( ColorStateList.valueOf( ColorUtils.setAlphaComponent(
                    ContextCompat.getColor( getContext(), message.isOwner() ? R.color.row_owner_color : R.color.row_not_owner_color ), 128 ) ) );
            setBackgroundTintMode( PorterDuff.Mode.SRC_IN );
            // Restricted attachments cannot be clicked; prepareForAttachment puts the listener
            // back for the next attachment.
            setOnClickListener( null );

            // Setting the params again applies the margin and gravity changed above.
            previewFrame.setLayoutParams( params );
            noPermissionsView.setVisibility( View.VISIBLE );
        } else {
            showFileIcon();
        }
    }

    /**
     * Fills in the stored thumbnail size only when either dimension is zero, so known sizes are
     * kept.
     */
    @Override
    public void onBitmapLoaded( Bitmap bitmap, Picasso.LoadedFrom from ) {
        if ( attachment.thumbnailHeight == 0 || attachment.thumbnailWidth == 0 ) {
            // update the stored image preview size
            attachment.thumbnailHeight = bitmap.getHeight();
            attachment.thumbnailWidth = bitmap.getWidth();
        }

        previewImage.setBackground( null );
        // CENTER_CROP fills the frame, replacing the CENTER used for the spinner or placeholder.
        previewImage.setScaleType( ImageView.ScaleType.CENTER_CROP );
        previewImage.setImageBitmap( bitmap );
    }

    @Override
    public void onDetachedFromWindow() {
        // Nulls the field too, so the next attach builds a fresh listener instead of reusing a
        // disposed one.
        setOnClickListener( null );
        subscriptions.clear();
        clickListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Always returns true so drawing goes on. With a dead observer or zero width it stays
     * registered and retries on the next pass; otherwise it unregisters first, so the pending load
     * starts only once.
     */
    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = getViewTreeObserver();

        if ( !vto.isAlive() ) {
            return true;
        }

        if ( getWidth() <= 0 ) {
            return true;
        }

        vto.removeOnPreDrawListener( this );

        // Remote is checked first, though prepareForAttachment never sets both flags.
        if ( remotePreviewPending ) {
            loadRemotePreview();
        } else if ( filePreviewPending ) {
            loadFilePreview();
        }

        return true;
    }

    /**
     * A null placeholder leaves the current image, normally the spinner set by
     * prepareForAttachment, in place.
     */
    @Override
    public void onPrepareLoad( Drawable placeHolderDrawable ) {
        if ( placeHolderDrawable != null ) {
            previewImage.setScaleType( ImageView.ScaleType.CENTER );
            previewImage.setImageDrawable( placeHolderDrawable );

            if ( placeHolderDrawable instanceof AnimationDrawable ) {
                ( (AnimationDrawable) placeHolderDrawable ).start();
            }
        }
    }

    /**
     * Rebinds a reused cell to a new attachment. Pending requests for this target and listeners
     * for the previous attachment's URL are dropped first, so an old result cannot land on the new
     * attachment.
     */
    public void prepareForAttachment( @NonNull Attachment attachment,
                                      @NonNull Message message,
                                      @NonNull StreamData streamData,
                                      @Nullable OnMessageClickListener messageClickListener,
                                      boolean isTop,
                                      boolean isBottom ) {
        ImageLoader.instance().cancelRequests( this );

        if ( this.attachment != null ) {
            final String mediaUrl = this.attachment.getSmallestUrl( AttachmentSize.LARGE );

            if ( mediaUrl != null ) {
                ImageLoader.instance().removeListenersForUrl( mediaUrl );
            }
        }

        // Undoes every change that showFileInfo and onBitmapFailed can leave behind.
        setBackground( null );
        setBackgroundTintList( null );
        playButton.setVisibility( GONE );
        previewFrame.setVisibility( VISIBLE );
        overlay.setVisibility( VISIBLE );
        fileIconLayout.setVisibility( GONE );
        noPermissionsView.setVisibility( GONE );

        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) previewFrame.getLayoutParams();
        frameParams.topMargin = defaultPreviewTopMargin;
        frameParams.gravity = defaultPreviewGravity;
        previewFrame.setLayoutParams( frameParams );

        // The spinner fills the frame until onPrepareLoad or onBitmapLoaded replaces it.
        previewImage.setImageResource( R.drawable.sym_spinner_animation );
        previewImage.setScaleType( ImageView.ScaleType.CENTER );
        if ( previewImage.getDrawable() instanceof AnimationDrawable ) {
            ( (AnimationDrawable) previewImage.getDrawable() ).start();
        }
        previewImage.setShouldKeepAspectRatio( true );
        previewImage.setContentDescription( null );

        // Stored before the overlay background is chosen, because that choice reads isTop and
        // isBottom.
        this.attachment = attachment;
        this.message = message;
        this.streamData = streamData;
        this.messageClickListener = messageClickListener;
        this.isTop = isTop;
        this.isBottom = isBottom;

        overlay.setBackgroundResource( getBackgroundResourceForOverlay() );
        // Puts back a listener that the restricted state may have removed; before the first attach
        // clickListener is still null.
        setOnClickListener( clickListener );

        final float previewAspectRatio = this.attachment.getPreviewAspectRatio();

        // Any ratio that is not positive is passed on as -1.
        if ( previewAspectRatio > 0 ) {
            previewImage.setDesiredAspectRatio( previewAspectRatio );
        } else {
            previewImage.setDesiredAspectRatio( -1 );
        }

        previewImage.setContentDescription( this.attachment.name );

        final boolean isMediaAttachment = this.attachment.isMedia();
        final boolean hasLocalFile = this.attachment.hasFile();
        final boolean hasRemoteUrl = this.attachment.hasPreviewUrl();

        // A local file wins over a remote URL; non-media or media with neither source shows the
        // file icon. For example, an image with both a file and a URL sets filePreviewPending and
        // loads the file, now if the width is positive or else from onPreDraw.
        if ( isMediaAttachment && ( hasLocalFile || hasRemoteUrl ) ) {
            if ( hasLocalFile ) {
                filePreviewPending = true;
                remotePreviewPending = false;

                if ( getWidth() > 0 ) {
                    loadFilePreview();
                }
            } else {
                remotePreviewPending = true;
                filePreviewPending = false;

                if ( getWidth() > 0 ) {
                    loadRemotePreview();
                }
            }
        } else {
            showFileIcon();
        }
    }
}
