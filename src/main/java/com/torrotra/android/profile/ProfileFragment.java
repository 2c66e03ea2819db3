/*
 * Shows one user's profile and lets the viewer chat, follow, answer connection requests, see a
 * dial-in PIN and, on their own profile, replace the avatar. newInstance puts the user ID and
 * cross-pod flag into the arguments. onCreateView reads them back, binds the views and attaches
 * click handlers, and leaves a progress bar showing until the presenter delivers the contact to
 * updateUserInfo. The presenter is built by PresenterFactory from the userId field, and it drives
 * this view through the IProfileView callbacks. Confirmation dialogs report back through onClick,
 * matched by tag. Avatar changes run picker sheet, then gallery (request 1) or camera (request 2),
 * then the crop activity, then upload, and the presenter reports success or failure.
 */
package com.torrotra.android.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.profile.handlers.AvatarUpdateClickListener;
import app.profile.handlers.ConnectionAcceptClickListener;
import app.profile.handlers.ConnectionIgnoreClickListener;
import app.profile.handlers.FollowInfoClickListener;
import app.profile.handlers.FollowersInfoClickListener;
import app.profile.handlers.FragmentActionClickListener;
import app.profile.handlers.PhoneDialClickListener;
import app.profile.handlers.PhoneDialFallbackClickListener;
import app.profile.handlers.PhotoFromCameraClickListener;
import app.profile.handlers.PhotoFromGalleryClickListener;
import app.profile.handlers.PinDisplayRunnable;
import app.profile.handlers.SignalsClickListener;
import app.profile.handlers.StartChatClickListener;
import app.profile.handlers.UserPostsClickListener;
import app.profile.handlers.UserRoomsClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.main.PermissionHelper;
import com.torrotra.android.profile.contract.IProfileView;
import com.torrotra.android.profile.followinfo.FollowInfoActivity;
import com.torrotra.android.profile.room.RoomListFragment;
import com.torrotra.android.rtc.MeetingAccessManager;
import com.torrotra.android.utils.AndroidUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.FileUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.fileprovider.MimeTypedFileProvider;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.FollowButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Fragment showing the contact info of a selected user.
 */
public class ProfileFragment extends BaseFragment<ProfilePresenter> implements
        AlertDialogFragment.OnClickListener,
        IProfileView,
        RoomListFragment.OnRoomsLoadedListener
{

    public static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Argument keys: newInstance writes the values under these keys and onCreateView reads them
     * back.
     */
    private static final String USER_ID = "USER_ID";
    private static final String X_POD_USER = "X_POD_USER";

    // Members
    public String userId;
    /**
     * Starts as the value passed to newInstance. updateUserInfo replaces it with the contact's
     * cross-pod flag. While true, onCreateOptionsMenu hides the follow item.
     */
    public boolean xPodUser;
    /**
     * Null until the presenter first calls updateUserInfo; onStart checks for this before reading
     * the follow state from it.
     */
    public Contact contact;
    /**
     * Null means the follow state is not yet known. onCreateOptionsMenu hides the follow item
     * while it is null, and updateFollowingView sets it.
     */
    public Boolean followingState = null;
    /**
     * Set by updateFollowingView only when the first known state is "following". It is passed on
     * to followButton.update and is never cleared here.
     */
    public boolean followChanged;

    // UI
    public BottomSheetDialog photoSheet;

    /**
     * Made visible in onCreateView and again when a crop result arrives. Hidden by updateUserInfo,
     * showUploadProfileFail and showUploadProfileSuccess.
     */
    public ProgressBar progressBar;

    public ImageView avatarView;
    public TextView prettyNameView;
    public TextView titleView;
    public TextView userInfoView;
    public TextView emailView;
    public TextView mobilePhoneView;
    public TextView workPhoneView;

    /**
     * Shows the pending or declined text of a connection request; hideConnectionRequestStatus
     * removes it.
     */
    public TextView requestStateView;

    public View followContainer;
    public TextView activeFollowerCountView;
    public TextView followingCountView;

    /**
     * Built in code rather than from the layout, and set as the action view of the follow menu
     * item in onCreateOptionsMenu.
     */
    public FollowButton followButton;
    public FloatingActionButton chatButton;

    public TextView roomsButton;
    public TextView postsButton;
    public TextView signalsButton;

    public View connectionContainer;
    public Button connectionAcceptButton;
    public Button connectionIgnoreButton;
    /**
     * Set by showConnectionRequest when the accept and ignore buttons are shown.
     */
    public RequestedConnection requestedConnection;

    /**
     * Pin views used by showUserPin. All four are looked up inside pinLayout in onCreateView.
     */
    public View pinLayout;
    public TextView pinText;
    public View pinInputLayout;
    public View pinLabel;
    public View pinLdapLabel;


    /**
     * Creates a new instance of this fragment.
     *
     * @param userId the unique ID of the user
     *
     * @return new instance of the ProfileFragment
     */
    @NonNull
    public static ProfileFragment newInstance(final String userId,
            final boolean xPodUser)
    {
        // The values go into the fragment arguments rather than fields, because Android keeps a
        // fragment's arguments when it recreates the fragment.
        final ProfileFragment fragment = new ProfileFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(USER_ID, userId);
        arguments.putBoolean(X_POD_USER, xPodUser);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Toggles following of this user.
     */
    public final void toggleFollow()
    {
        // Unboxes followingState. The follow menu item that calls this is only made visible once
        // the state is non-null.
        @SuppressWarnings("ConstantConditions")
        final boolean isFollowing = followingState;
        // Unfollowing asks for confirmation first: a "yes" reaches onClick under the
        // DIALOG_UNFOLLOW_USER tag, which then calls stopFollowUser. Following starts at once.
        if (isFollowing)
        {
            DialogUtil.showAlertDialog(this ,
                    "DIALOG_UNFOLLOW_USER",
                    null,
                    String.format(getString(R.string.str_act_profile_unfollow), contact.getPrettyName()),
                    R.string.str_generic_button_yes,
                    R.string.str_generic_button_no);
        }
        else
        {
            getPresenter().startFollowUser(userId);
        }
    }

    /**
     * Starts the image crop mechanism for the given image
     */
    public final void startImageCrop(final Uri imageUri)
    {
        // A null URI, for example a gallery result with neither data nor clip items, launches
        // nothing.
        if (imageUri != null)
        {
            // Forces a square crop: a rectangle frame locked to a 1:1 aspect ratio, with rotation
            // and guidelines enabled.
            final CropImageOptions options = new CropImageOptions();
            options.cropShape = CropImageView.CropShape.RECTANGLE;
            options.allowRotation = true;
            options.aspectRatioX = 1;
            options.aspectRatioY = 1;
            options.fixAspectRatio = true;
            options.guidelines = CropImageView.Guidelines.ON;
            final FragmentActivity context = requireActivity();
            // The cropper library's own check of the option values, run before they are packed
            // into the intent.
            options.validate();
            final Intent intent = new Intent();
            // The source URI and options are nested in a bundle under CROP_IMAGE_EXTRA_BUNDLE. The
            // keys match the ones the crop activity reads.
            intent.setClass(context, SymphonyFrameworkCropImageActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(
                    "CROP_IMAGE_EXTRA_SOURCE",
                    imageUri);
            bundle.putParcelable(
                    "CROP_IMAGE_EXTRA_OPTIONS",
                    options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // The result comes back to onActivityResult under this request code, and that branch
            // starts the upload.
            startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    @Nullable
    @Override
    public IPresenterFactory<ProfilePresenter> createPresenterFactory()
    {
        // Reads the userId field, which is only assigned in onCreateView from the arguments.
        return new PresenterFactory(userId);
    }

    @Override
    public void hideConnectionRequestStatus()
    {
        requestStateView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the follow-info screen on one's own profile refreshes the following
        // count, whatever the result code. The check runs before the RESULT_OK branch, so this
        // request code is handled here only in that case.
        if (requestCode == FollowInfoActivity.REQUEST_FOLLOW_INFO_ACTIVITY
                && userId.equals(DataServer.instance().getUserId()))
        {
            getPresenter().getFollowing();
        }
        else if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // Gallery result: request code 1 comes from showImagePicker. Some pickers return
                // the image only as ClipData, so when getData() is null the first clip item is
                // used. A result with no items gives null, and startImageCrop then does nothing.
                case 1:
                    Uri imageUri = data.getData();
                    if (imageUri == null)
                    {
                        final ClipData clipData = data.getClipData();
                        if (clipData != null && clipData.getItemCount() > 0)
                        {
                            imageUri = clipData.getItemAt(0).getUri();
                        }
                    }
                    startImageCrop(imageUri);
                    break;
                // Camera result: request code 2 comes from showCamera. That call had the camera
                // write to tmp_profile_pic.jpg in the app directory, and the same path is rebuilt
                // here. If the file does not exist, no crop starts.
                case 2:
                    String path = Utils.getAppDirectory(
                            requireActivity(),
                            "tmp_profile_pic.jpg");
                    final File imgFile = new File(path);
                    if (imgFile.exists())
                    {
                        final Uri imageTakenUri = Uri.fromFile(imgFile);
                        startImageCrop(imageTakenUri);
                    }
                    break;
                // Crop result: the progress bar stays visible until showUploadProfileSuccess or
                // showUploadProfileFail hides it.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    progressBar.setVisibility(View.VISIBLE);
                    final CropImage.ActivityResult cropResult = (CropImage.ActivityResult)
                            (data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null);

                    Uri resultUri = cropResult.getUri();
                    // The cropped file is handed to the presenter, and its path is deleted as soon
                    // as the upload call returns.
                    getPresenter().uploadProfileImage(new File(resultUri.getPath()));
                    FileUtils.deleteFileSafely(resultUri.getPath());
                    break;
            }
        }
    }

    @Override
    public void onAnotherUserMissingCrossPodIMEntitlement(@NonNull final Contact otherUserContact)
    {
        final String errorMsg = getString(
                R.string.str_members_add_participants_failed_another_user_missing_cross_pod_im_entitlement,
                otherUserContact.getPrettyName());
        ToastUtils.showToast(requireContext(), errorMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final String fragTag,
            final int which,
            @Nullable final ParcelUtils.Persistent... payloads)
    {
        // Dialog answers are routed by tag. Only the positive button of the connection-request and
        // unfollow dialogs acts. The access-restricted tag, other tags such as
        // DIALOG_FOLLOWING_ERROR or IB_WARNING, and negative buttons change nothing.
        if (fragTag.equals("DIALOG_REQUEST_CONNECTION")
                && which == DialogInterface.BUTTON_POSITIVE)
        {
            getPresenter().makeConnectionRequest();
        }
        else if (fragTag.equals("DIALOG_PROFILE_ACCESS_RESTRICTED"))
        {
            // do nothing
        }
        else if (fragTag.equals("DIALOG_UNFOLLOW_USER")
                && which == DialogInterface.BUTTON_POSITIVE)
        {
            getPresenter().stopFollowUser(userId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_profile, menu);
        final MenuItem followMenuItem = menu.findItem(R.id.follow);
        final MenuItem updateAvatarMenuItem = menu.findItem(R.id.menu_update_avatar);

        // On another user's profile the avatar item is hidden. The follow item shows only for a
        // user who is not cross-pod and whose state is known. For example, xPodUser false and
        // followingState TRUE show the button and update it to the "following" look. On one's own
        // profile, following is hidden and the avatar item depends on the presenter's permission
        // check.
        if (!getPresenter().isCurrentUser())
        {
            updateAvatarMenuItem.setVisible(false);
            followMenuItem.setVisible(!xPodUser && followingState != null);
            followMenuItem.setActionView(followButton);
            if (followingState != null)
            {
                followButton.update(followingState, followChanged);
            }
        }
        else
        {
            updateAvatarMenuItem.setVisible(getPresenter().canUpdateAvatar());
            followMenuItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.fragment_profile, container, false);

        // The arguments are read here, so userId and xPodUser are only set once the view is
        // created.
        userId = requireArguments().getString(USER_ID);
        xPodUser = requireArguments().getBoolean(X_POD_USER, false);

        // User Info
        avatarView = root.findViewById(R.id.contact_avatar);

        prettyNameView = root.findViewById(R.id.pretty_name);

        titleView = root.findViewById(R.id.title);

        userInfoView = root.findViewById(R.id.user_info);

        emailView = root.findViewById(R.id.email);

        mobilePhoneView = root.findViewById(R.id.mobile_phone);
        workPhoneView = root.findViewById(R.id.work_phone);

        requestStateView = root.findViewById(R.id.request_state);

        progressBar = root.findViewById(R.id.progressBar);

        // Connection
        connectionContainer = root.findViewById(R.id.connection_container);
        connectionAcceptButton = root.findViewById(R.id.connection_accept);
        connectionIgnoreButton = root.findViewById(R.id.connection_ignore);

        // Follow
        followButton = new FollowButton(getActivity());
        // Taps on the follow button in the toolbar go to a listener that holds this fragment.
        followButton.setOnClickListener(new FragmentActionClickListener(this));

        followContainer = root.findViewById(R.id.follow_container);
        activeFollowerCountView = root.findViewById(R.id.active_follower_count);
        followingCountView = root.findViewById(R.id.following_count);

        // The follower and following counts are tappable. Their handlers get this fragment and its
        // public fields.
        activeFollowerCountView.setOnClickListener(new FollowersInfoClickListener(this));
        followingCountView.setOnClickListener(new FollowInfoClickListener(this));

        // Chat
        chatButton = root.findViewById(R.id.chat_button);
        chatButton.setOnClickListener(new StartChatClickListener(this));

        // User Profiles
        roomsButton = root.findViewById(R.id.rooms_button);
        roomsButton.setOnClickListener(new UserRoomsClickListener(this));

        postsButton = root.findViewById(R.id.posts_button);
        postsButton.setOnClickListener(new UserPostsClickListener(this));

        signalsButton = root.findViewById(R.id.signals_button);
        signalsButton.setOnClickListener(new SignalsClickListener(this));

        // User Pin
        pinLayout = root.findViewById(R.id.user_pin_layout);
        // The pin views are searched inside pinLayout rather than the whole root.
        pinText = pinLayout.findViewById(R.id.pin);
        pinInputLayout = pinLayout.findViewById(R.id.pin_input_layout);
        pinLabel = pinLayout.findViewById(R.id.pin_label);
        pinLdapLabel = pinLayout.findViewById(R.id.pin_ldap_label);

        // listeners
        avatarView.setOnClickListener(new AvatarUpdateClickListener(this));
        connectionAcceptButton.setOnClickListener(new ConnectionAcceptClickListener(this));
        connectionIgnoreButton.setOnClickListener(new ConnectionIgnoreClickListener(this));

        // The progress bar stays visible until updateUserInfo supplies the contact.
        progressBar.setVisibility(View.VISIBLE);

        return root;
    }

    @Override
    public void onCurrentUserMissingCrossPodIMEntitlement(@NonNull final Contact otherUserContact)
    {
        final String errorMsg = getString(
                R.string.str_members_add_participants_failed_current_user_missing_cross_pod_im_entitlement,
                otherUserContact.getPrettyName());
        ToastUtils.showToast(requireContext(), errorMsg, Toast.LENGTH_LONG);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Both handled items still fall through to the superclass, and its return value is used.
        final int id = item.getItemId();
        if (id == R.id.menu_update_avatar)
        {
            getPresenter().onUpdateAvatarClicked();
        }
        else if (id == R.id.follow)
        {
            toggleFollow();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRoomsLoaded(final boolean roomsLoaded)
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // When the fragment comes back to the foreground, the follow state is synced again from
        // the cached contact, if one is loaded.
        if (contact != null)
        {
            updateFollowingView(contact.isFollowed());
        }
    }

    @Override
    public void profileAccessRestricted()
    {
        // onClick ignores this tag, so the dialog is informational only.
        DialogUtil.showAlertDialog(this ,
                                   "DIALOG_PROFILE_ACCESS_RESTRICTED",
                                   R.string.str_act_profile_profile_access_restricted);
    }

    @Override
    public void setUserProfileButtonsVisibility(final boolean visible)
    {
        ViewUtils.setVisibility(roomsButton, visible);
        ViewUtils.setVisibility(postsButton, visible);
        ViewUtils.setVisibility(signalsButton, visible);
        ViewUtils.setVisibility(followContainer, visible);
        // Asks for the menu to be rebuilt, so that onCreateOptionsMenu applies the current state.
        invalidateOptionsMenu();
    }

    @Override
    public void showAvatarPickerMenu()
    {
        // The sheet is kept in photoSheet so that showImagePicker and showCamera can dismiss it.
        // Both expect this method to have run first.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_profile_sheet, null);
        photoSheet = new BottomSheetDialog(requireActivity());
        photoSheet.setContentView(dialogView);
        photoSheet.show();

        final LinearLayout openGallerySheet = dialogView.findViewById(R.id.photo_from_gallery);
        openGallerySheet.setOnClickListener(new PhotoFromGalleryClickListener(this));

        final LinearLayout openCameraSheet = dialogView.findViewById(R.id.photo_from_camera);
        openCameraSheet.setOnClickListener(new PhotoFromCameraClickListener(this));
    }

    @Override
    public void showAvatarUpdateDenied()
    {
        DialogUtil.showAlertDialog(this ,
                                   null,
                                   R.string.str_policy_block_photo_gallery_and_camera);
    }

    @Override
    public void showAvatarUpdateForbidden()
    {
        ToastUtils.showDefaultToast(requireContext(), R.string.str_act_profile_avatar_update_forbidden);
    }

    @Override
    public void showCamera()
    {
        // With the CAMERA permission, the camera is told to write into tmp_profile_pic.jpg through
        // a file-provider URI, and the result arrives under request code 2. Without it, only a
        // permission request (code 1) is made and no camera starts in this call.
        photoSheet.dismiss();
        if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.CAMERA))
        {
            final String path = Utils.getAppDirectory(
                    requireActivity(),
                    "tmp_profile_pic.jpg");
            final File imgFile = new File(path);
            Router.startExternalCameraActivity(this ,
                    2,
                    MimeTypedFileProvider.getUriForFile(
                            requireContext(),
                            AndroidUtils.getSymphonyFileProviderName(),
                            imgFile,
                            "image/*"));
        }
        else
        {
            PermissionHelper.requestPermission(getActivity(),
                    Manifest.permission.CAMERA,
                    1);
        }
    }

    @Override
    public void showChatInterface()
    {
        // The chat button and the connection container are shown in turn. This method hides the
        // container, and showConnectionRequest hides the chat button.
        ViewUtils.setVisibility(chatButton, true);
        connectionContainer.setVisibility(View.GONE);
    }

    @Override
    public void showConnectRequestInterface()
    {
        // A "yes" reaches onClick under DIALOG_REQUEST_CONNECTION, which calls
        // makeConnectionRequest.
        DialogUtil.showAlertDialog(this ,
                                   "DIALOG_REQUEST_CONNECTION",
                                   R.string.str_act_profile_alert_request_connection_title,
                                   R.string.str_act_profile_alert_request_connection_message,
                                   R.string.str_generic_button_yes,
                                   R.string.str_generic_button_no);
    }

    @Override
    public void showConnectionRequest(final RequestedConnection requests)
    {
        connectionContainer.setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(chatButton, false);
        // Stored for later use while the accept and ignore buttons are visible.
        requestedConnection = requests;
    }

    @Override
    public void showConnectionRequestStatusDeclined()
    {
        // Declined and pending both hide the chat button and differ only in the text shown.
        requestStateView.setVisibility(View.VISIBLE);
        requestStateView.setText(getString(R.string.str_act_profile_declined));
        ViewUtils.setVisibility(chatButton, false);
    }

    @Override
    public void showConnectionRequestStatusPending()
    {
        requestStateView.setVisibility(View.VISIBLE);
        requestStateView.setText(getString(R.string.str_act_profile_pending));
        ViewUtils.setVisibility(chatButton, false);
    }

    @Override
    public void showCreateStreamError()
    {
        final String errorMsg = getString(R.string.str_chat_sorry_we_are_not_able_create_this_chat);
        ToastUtils.showToast(requireContext(), errorMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void showDialog(@StringRes int title, @StringRes int message)
    {
        DialogUtil.showAlertDialog(this, null, title, message);
    }

    @Override
    public void showFollowingError(int errorCode)
    {
        String title;
        String message;

        // An information-barrier error gets its own title and message; every other code gets the
        // generic error text.
        if (errorCode == BaseDataResponse.ERROR_CODE_INFORMATION_BARRIER)
        {
            title = getResources().getString(R.string.str_ib_alert_title);
            message = getResources().getString(R.string.str_ib_warning);
        }
        else
        {
            title = getResources().getString(R.string.str_generic_error_request);
            message = getResources().getString(R.string.str_generic_error);
        }

        DialogUtil.showAlertDialog(this ,
                "DIALOG_FOLLOWING_ERROR",
                title,
                message);
    }

    @Override
    public void showIBError()
    {
        final String title = getString(R.string.str_ib_alert_title);
        final String message = getString(R.string.str_ib_warning);

        DialogUtil.showAlertDialog(this, "IB_WARNING", title, message);
    }

    @Override
    public void showImagePicker()
    {
        // Dismisses the sheet from showAvatarPickerMenu, then opens the chooser under request code
        // 1, which onActivityResult handles.
        photoSheet.dismiss();
        Router.startExternalImageChooserActivity(
                this,
                1);
    }

    @Override
    public void showUploadProfileFail(final String errorMessage)
    {
        // Ends the wait that started when the crop result arrived, then shows the server's
        // message.
        progressBar.setVisibility(View.GONE);
        final String title = getString(R.string.str_act_profile_upload_failed);
        DialogUtil.showAlertDialog(this, null, title, errorMessage);
    }

    @Override
    public void showUploadProfileSuccess()
    {
        // Reloads the avatar from cropped_profile_pic.jpg in the app's pictures directory, as a
        // file URI, before hiding the progress bar.
        AvatarManager.getInstance().loadAvatarFromUrl(
                avatarView,
                requireActivity(),
                Uri.fromFile(
                        new File(
                                Utils.getAppDirectory(
                                        requireActivity(),
                                        Environment.DIRECTORY_PICTURES),
                                "cropped_profile_pic.jpg")).toString(),
                false);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showUserPin(@NonNull MeetingAccessManager.DialInInfo dialInInfo)
    {
        pinLayout.setVisibility(View.VISIBLE);

        // For LDAP dial-in only the LDAP label is shown, and the input and plain label are hidden.
        // Otherwise the PIN is filled in by a runnable queued on pinText, which runs on the UI
        // thread after work already pending there.
        if (dialInInfo.isLdap())
        {
            pinLdapLabel.setVisibility(View.VISIBLE);
            pinInputLayout.setVisibility(View.GONE);
            pinLabel.setVisibility(View.GONE);
        }
        else
        {
            pinText.post(new PinDisplayRunnable(this, dialInInfo));
        }
    }

    /**
     * Holds only the user ID. Each createPresenter call builds a new presenter for it.
     */
    public static class PresenterFactory implements IPresenterFactory<ProfilePresenter>
    {
        public final String userId;

        public PresenterFactory(final String userId)
        {
            this.userId = userId;
        }

        @Override
        public ProfilePresenter createPresenter()
        {
            return new ProfilePresenter(userId);
        }
    }

    @Override
    public void startStream(StreamData streamData)
    {
        // Opens the conversation by the stream's thread ID and passes no extra data.
        Router.startConversationActivity(requireActivity(), streamData.stream.threadId, null);
    }

    @Override
    public void updateFollowingView(boolean isFollow)
    {
        // followChanged becomes true only on the first transition from unknown to following. For
        // example, null→true sets it, while null→false or a later false→true does not.
        if (followingState == null && isFollow)
        {
            followChanged = true;
        }
        followingState = isFollow;
        invalidateOptionsMenu();
    }

    @Override
    public void updateUserInfo(@NonNull final Contact contact)
    {
        // The first contact delivery ends the loading state set in onCreateView.
        progressBar.setVisibility(View.GONE);

        this.contact = contact;

        // Name
        if (StringUtils.isNotEmpty(contact.getPrettyName()))
        {
            // A non-empty name also becomes the toolbar title. An empty name leaves both the view
            // and the title unchanged.
            prettyNameView.setText(contact.getPrettyName());

            ((Toolbar) requireActivity().findViewById(R.id.toolbar_actionbar)).setTitle(contact.getPrettyName());
        }

        // Cross-pod
        xPodUser = contact.getCrossPod();
        // The cross-pod flag from the contact tints the name and the chat button. A false flag
        // does not undo an earlier tint.
        if (xPodUser)
        {
            prettyNameView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.avatar_xpod_background));
            chatButton.setBackgroundTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.avatar_xpod_background)));
        }

        AvatarManager.getInstance().loadAvatarForContact(avatarView,
                                                         requireActivity(),
                                                         contact);

        titleView.setText(contact.getTitle());
        ViewUtils.setVisibility(titleView, StringUtils.isNotEmpty(contact.getTitle()));

        // Joins department, company and location with a bullet only between non-empty parts. For
        // example, department "Sales", no company and location "Paris" give "Sales • Paris". If
        // all three are empty the view is hidden.
        StringBuilder companyInfoBuilder = new StringBuilder();
        if (StringUtils.isNotEmpty(contact.getDeptName()))
        {
            companyInfoBuilder.append(contact.getDeptName());
        }

        if (StringUtils.isNotEmpty(contact.getCompanyName()))
        {
            if (StringUtils.isNotEmpty(companyInfoBuilder.toString()))
            {
                companyInfoBuilder.append(" \u2022 "); // bullet char
            }
            companyInfoBuilder.append(contact.getCompanyName());
        }

        if (StringUtils.isNotEmpty(contact.getLocation()))
        {
            if (StringUtils.isNotEmpty(companyInfoBuilder.toString()))
            {
                companyInfoBuilder.append(" \u2022 "); // bullet char
            }
            companyInfoBuilder.append(contact.getLocation());
        }
        String companyInfo = companyInfoBuilder.toString();
        userInfoView.setText(companyInfo);
        ViewUtils.setVisibility(userInfoView, StringUtils.isNotEmpty(companyInfo));

        emailView.setText(contact.getEmail());
        ViewUtils.setVisibility(emailView, StringUtils.isNotEmpty(contact.getEmail()));

        String mobilePhoneNumber = contact.getMobilePhoneNumber();
        // Each phone row is shown only for a non-empty number; otherwise it keeps the visibility
        // set in the layout. Mobile and work numbers get different dial handlers.
        if (mobilePhoneNumber != null && !StringUtils.isEmpty(mobilePhoneNumber))
        {
            mobilePhoneView.setText(getString(R.string.str_mobile_number, mobilePhoneNumber));
            mobilePhoneView.setVisibility(View.VISIBLE);
            mobilePhoneView.setOnClickListener(
                    new PhoneDialFallbackClickListener(this, mobilePhoneNumber));
        }

        String workPhoneNumber = contact.getWorkPhoneNumber();
        if (workPhoneNumber != null && !StringUtils.isEmpty(workPhoneNumber))
        {
            workPhoneView.setText(getString(R.string.str_work_number, workPhoneNumber));
            workPhoneView.setVisibility(View.VISIBLE);
            workPhoneView.setOnClickListener(
                    new PhoneDialClickListener(this, workPhoneNumber));
        }

        // Followers
        activeFollowerCountView.setText(
                getString(R.string.str_act_profile_active_count_follower,
                          contact.getActiveFollowers()));
        // Both counts come from the contact as loaded. Follow changes made on this screen do not
        // update them here.
        followingCountView.setText(getString(R.string.str_act_profile_count_following,
                                             contact.getFollowing()));
    }
}
