/*
 * Uses the same deferred-call shape as the camera request, but asks for read external storage
 * permission for the stored position.
 */
package app.ui.attachmentpicker.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.views.attachmentpicker.IAttachmentPickerView;

public final class AttachmentStoragePermissionRequest implements IBaseView.Proxy.Function {
    public final int position;
    
    public AttachmentStoragePermissionRequest(int position) {
        this.position = position;
    }
    
    @Override
    public final Object invoke(Object view) {
        // The view's return value is passed straight back to the proxy caller unchanged.
        return ((IAttachmentPickerView)view).requestReadExternalStoragePermissionIfNeeded(this.position);
    }
}
