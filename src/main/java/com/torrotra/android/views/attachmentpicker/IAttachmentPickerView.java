/*
 * The contract the presenter uses to drive the picker screen: two permission checks that say
 * whether to go ahead, and three calls that open the camera or a picker. The presenter holds the
 * nested Proxy, which forwards each call through IBaseView.Proxy.invoke.
 */
package com.torrotra.android.views.attachmentpicker;

import androidx.annotation.NonNull;

import app.ui.attachmentpicker.actions.AttachmentCameraPermissionRequest;
import app.ui.attachmentpicker.actions.AttachmentStoragePermissionRequest;

import com.torrotra.android.base.IBaseView;

public interface IAttachmentPickerView extends IBaseView {
    /**
     * True means the permission is already held and the caller may go on. False means a request
     * was started or could not be made.
     */
    boolean requestCameraPermissionIfNeeded(int requestCode);

    boolean requestReadExternalStoragePermissionIfNeeded(int requestCode);

    void showCamera();

    void showFilePicker();

    void showImagePicker();

    final class Proxy extends IBaseView.Proxy<IAttachmentPickerView> implements IAttachmentPickerView {

        @Override
        public boolean requestCameraPermissionIfNeeded(int requestCode) {
            // Wraps the check in a request action object and passes false to invoke as its
            // fallback result.
            return invoke(new AttachmentCameraPermissionRequest(requestCode), false);
        }

        @Override
        public boolean requestReadExternalStoragePermissionIfNeeded(int requestCode) {
            return invoke(new AttachmentStoragePermissionRequest(requestCode), false);
        }

        @Override
        public void showCamera() {
            // Void calls are forwarded as method references with no fallback value.
            invoke(IAttachmentPickerView::showCamera);
        }

        @Override
        public void showFilePicker() {
            invoke(IAttachmentPickerView::showFilePicker);
        }

        @Override
        public void showImagePicker() {
            invoke(IAttachmentPickerView::showImagePicker);
        }

        @NonNull
        @Override
        public IAttachmentPickerView returnThis() {
            return this;
        }
    }
}
