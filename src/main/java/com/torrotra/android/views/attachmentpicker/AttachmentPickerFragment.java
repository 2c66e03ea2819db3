/*
 * Shows the attachment options (image, camera, file and an optional dismiss area) and sends each
 * tap to the presenter. The presenter asks this fragment for permission through the view interface
 * and then calls back to open a picker or the camera. The picker or camera reports back in
 * onActivityResult, and the chosen files go to a listener, which is the parent fragment or else
 * the host activity. currentPictureUri is the only state kept across the camera round trip, and it
 * is saved with the instance state. Permission results are passed on to the presenter by request
 * code.
 */
package com.torrotra.android.views.attachmentpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.main.PermissionHelper;
import com.torrotra.android.utils.AndroidUtils;
import com.torrotra.android.utils.AttachmentUtils;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.fileprovider.MimeTypedFileProvider;
import com.torrotra.android.views.SingleClickListener;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Fragment view half of an MVP pair, with its presenter made by the nested PresenterFactory.
 */
public class AttachmentPickerFragment extends BaseFragment<AttachmentPickerPresenter> implements IAttachmentPickerView {
    private static final String ARG_STREAM_ID = "ARG_STREAM_ID";
    private static final String CURRENT_PICTURE_BUNDLE_KEY = "current_picture_uri_bundle_key";
    /**
     * Activity request codes. Load image and load any file share one result path in
     * onActivityResult, and taking a picture has its own.
     */
    private static final int REQUEST_LOAD_ANY_FILE = 4;
    private static final int REQUEST_LOAD_IMAGE = 2;
    private static final int REQUEST_TAKE_PICTURE = 3;
    /**
     * Assigned in onAttach. Each callback still checks it for null before calling it.
     */
    public IAttachmentPickerListener listener;
    /**
     * Set by showCamera to the URI the camera writes to, read and cleared when the
     * REQUEST_TAKE_PICTURE result arrives, and kept across recreation through onSaveInstanceState
     * and onCreate.
     */
    public Uri currentPictureUri;

    public interface IAttachmentPickerListener {
        void onSelectedAttachmentsResult(@NonNull List<AttachmentFile> attachedFiles, @Nullable Bundle extraArguments);

        void onDismissAttachmentOptions();
    }

    @NonNull
    public static AttachmentPickerFragment newInstance(String streamId) {
        AttachmentPickerFragment fragment = new AttachmentPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STREAM_ID, streamId);//NON-NLS
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends each option view's tap to the presenter action for its id. The presenter, not this
     * listener, decides whether a permission request comes first.
     */
    public final View.OnClickListener clickListener = new SingleClickListener() {
        @Override
        public void onClicked(@NonNull View v) {
            switch (v.getId()) {
                case R.id.attach_image:
                    getPresenter().selectImage();
                    break;
                case R.id.attach_camera:
                    getPresenter().takePicture();
                    break;
                case R.id.attach_file:
                    getPresenter().selectFile();
                    break;
                // Dismiss does not touch the presenter. It only tells the listener, and any other
                // id is ignored.
                case R.id.dismiss_view:
                    if (listener != null) {
                        listener.onDismissAttachmentOptions();
                    }
                    break;
                default:
                    //nop
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IPresenterFactory<AttachmentPickerPresenter> createPresenterFactory() {
        return new PresenterFactory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled. A cancelled camera result leaves currentPictureUri in place
        // until the next showCamera replaces it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 1, REQUEST_LOAD_IMAGE and REQUEST_LOAD_ANY_FILE all read the picked files
                // from the result intent and pass them on with no extra arguments.
                case 1:
                case REQUEST_LOAD_IMAGE:
                case REQUEST_LOAD_ANY_FILE:
                    List<AttachmentFile> attachmentFiles = AttachmentUtils.getAttachmentFiles(intent);
                    if (listener != null) {
                        listener.onSelectedAttachmentsResult(attachmentFiles, null);
                    }
                    break;
                case REQUEST_TAKE_PICTURE:
                    // Without a stored URI there is no file to report, so nothing is passed to the
                    // listener.
                    if (currentPictureUri == null) {
                        return;
                    }
                    AttachmentFile attachmentFile = new AttachmentFile(currentPictureUri);
                    Bundle bundle = new Bundle();
                    // The camera result carries no file list of its own, so the single stored URI
                    // is wrapped as one AttachmentFile and its MIME type is sent in the
                    // extra-arguments bundle.
                    bundle.putString("MIME_TYPE", "image/jpeg"); //NON-NLS
                    ImmutableList<AttachmentFile> list = ImmutableList.of(attachmentFile);
                    if (listener != null) {
                        listener.onSelectedAttachmentsResult(list, bundle);
                    }
                    // Cleared after use so a later result cannot report the same picture twice.
                    currentPictureUri = null;
                    break;
                default:
                    //nop
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        Fragment parent = getParentFragment();
        // A parent fragment that implements the listener takes priority over the activity. If
        // neither implements it, attaching fails with ClassCastException.
        if (parent instanceof IAttachmentPickerListener) {
            listener = (IAttachmentPickerListener) parent;
        } else if (activity instanceof IAttachmentPickerListener) {
            listener = (IAttachmentPickerListener) activity;
        } else {
            throw new ClassCastException("AttachmentPickerFragment parent fragment/activity must implement IAttachmentPickerListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera URI so a picture result delivered after recreation can still
        // be matched.
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_PICTURE_BUNDLE_KEY)) {
            currentPictureUri = savedInstanceState.getParcelable(CURRENT_PICTURE_BUNDLE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_attachments, container, false);
        // The dismiss view is optional in the layout. The three attach views are looked up without
        // a null check, so the layout must contain them.
        if (view.findViewById(R.id.dismiss_view) != null) {
            view.findViewById(R.id.dismiss_view).setOnClickListener(clickListener);
        }
        view.findViewById(R.id.attach_image).setOnClickListener(clickListener);
        view.findViewById(R.id.attach_camera).setOnClickListener(clickListener);
        view.findViewById(R.id.attach_file).setOnClickListener(clickListener);
        return view;
    }

    /**
     * Callback received when a permissions request has been completed
     *
     * @param requestCode  The request code passed in {@link ActivityCompat#requestPermissions(Activity, String[], int)}
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read. An empty array, as after a cancelled request,
        // counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPresenter().onPermissionGranted(requestCode);
        } else {
            getPresenter().onPermissionDenied(requestCode);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null, and onCreate then restores the null.
        outState.putParcelable(CURRENT_PICTURE_BUNDLE_KEY, currentPictureUri);
    }

    @Override
    public boolean requestCameraPermissionIfNeeded(int requestCode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public boolean requestReadExternalStoragePermissionIfNeeded(int requestCode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void showCamera() {
        String filename = getString(R.string.str_conversation_android_photo_filename, TimeHelper.formattedIsoDateTime(ClockUtils.currentTimeMillis()));
        String filePath = Utils.getAppDirectory(requireContext(), filename);
        File imageFile = new File(filePath);
        Uri uri = MimeTypedFileProvider.getUriForFile(requireContext(), AndroidUtils.getSymphonyFileProviderName(), imageFile, "image/*");
        String streamId = Objects.requireNonNull(requireArguments().getString(ARG_STREAM_ID));
        currentPictureUri = BaseApp.getCoreComponentFactory()
                .getEncryptedFileHelper()
                .addEncryptedParameters(uri, streamId);
        Router.startExternalCameraActivity(this, REQUEST_TAKE_PICTURE, currentPictureUri);
    }

    @Override
    public void showFilePicker() {
        // Opens the external chooser limited to the presenter's document MIME types, and the
        // result returns under REQUEST_LOAD_ANY_FILE.
        Router.startExternalMediaChooserActivity(this, REQUEST_LOAD_ANY_FILE, getPresenter().getSupportedFileTypes(), true, true);
    }

    @Override
    public void showImagePicker() {
        // Same chooser limited to image types, with the result returning under REQUEST_LOAD_IMAGE.
        Router.startExternalMediaChooserActivity(this, REQUEST_LOAD_IMAGE, getPresenter().getSupportedImageTypes(), true, true);
    }

    //region [ PresenterFactory ]

    public static class PresenterFactory implements IPresenterFactory<AttachmentPickerPresenter> {
        @Override
        public AttachmentPickerPresenter createPresenter() {
            return new AttachmentPickerPresenter();
        }
    }

    //endregion
}
