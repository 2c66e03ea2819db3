package app.ui.attachmentpicker.actions;

import com.torrotra.android.views.attachmentpicker.AttachmentPickerPresenter;

public final class AttachmentPickerShowTask implements Runnable {
    public final AttachmentPickerPresenter presenter;
    public final int position;
    
    public AttachmentPickerShowTask(AttachmentPickerPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }
    
    @Override
    public final void run() {
        // Position 1 opens the camera. Position 2 opens the image picker when selectingImage is set
        // and the file picker otherwise. Any other position does nothing.
        if (this.position == 1) {
            presenter.getView().showCamera();
        } else if (this.position == 2) {
            if (presenter.selectingImage) {
                presenter.getView().showImagePicker();
            } else {
                presenter.getView().showFilePicker();
            }
        }
    }
}
