/*
 * Defers a camera permission request until a view is available, carrying the picker position with
 * it.
 */
package app.ui.attachmentpicker.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.views.attachmentpicker.IAttachmentPickerView;

public final class AttachmentCameraPermissionRequest implements IBaseView.Proxy.Function {
    public final int position;
    
    public AttachmentCameraPermissionRequest(int position) {
        this.position = position;
    }
    
    @Override
    public final Object invoke(Object view) {
        // The argument must be an IAttachmentPickerView, or the cast throws ClassCastException.
        return ((IAttachmentPickerView)view).requestCameraPermissionIfNeeded(this.position);
    }
}
