/*
 * Turns each attach action into a permission check followed by opening a picker or the camera. The
 * check goes through a view proxy, and the picker or camera opens at once when the view reports
 * the permission already held. After a later grant, an AttachmentPickerShowTask carrying the
 * request code is posted to the main looper with a 500 ms delay.
 */
package com.torrotra.android.views.attachmentpicker;

import android.os.Handler;
import android.os.Looper;

import app.ui.attachmentpicker.actions.AttachmentPickerShowTask;

import com.torrotra.android.base.BasePresenter;

public class AttachmentPickerPresenter extends BasePresenter<IAttachmentPickerView> {
    /**
     * Both storage actions use permission request code 2, so this flag is set before the check to
     * record whether images or files were asked for.
     */
    public boolean selectingImage;

    public AttachmentPickerPresenter() {
        // The presenter talks to its view only through this proxy.
        super(new IAttachmentPickerView.Proxy());
    }

    /**
     * Returns a new array on each call: Word, Excel, PowerPoint (old and Open XML formats) and
     * PDF.
     */
    public String[] getSupportedFileTypes() {
        return new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/pdf",
        };
    }

    public String[] getSupportedImageTypes() {
        return new String[]{"image/*"};//NON-NLS
    }

    /**
     * Denial has no effect: no message is shown and the flag is kept.
     */
    public void onPermissionDenied(int requestCode) {
    }

    public void onPermissionGranted(int requestCode) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread half a second after the grant, with the request code telling the
        // task which action to resume.
        handler.postDelayed(new AttachmentPickerShowTask(this, requestCode), 500);
    }

    public void selectFile() {
        selectingImage = false;
        if (getView().requestReadExternalStoragePermissionIfNeeded(2)) {
            getView().showFilePicker();
        }
    }

    public void selectImage() {
        selectingImage = true;
        if (getView().requestReadExternalStoragePermissionIfNeeded(2)) {
            getView().showImagePicker();
        }
    }

    public void takePicture() {
        // Request code 1 marks camera permission, and code 2 is used for storage.
        if (getView().requestCameraPermissionIfNeeded(1)) {
            getView().showCamera();
        }
    }
}
