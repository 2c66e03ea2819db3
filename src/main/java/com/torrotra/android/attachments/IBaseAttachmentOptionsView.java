/*
 * View contract the attachments presenter drives: menu-item visibility, the picker itself and two
 * refusal messages. Its abstract Proxy forwards each call through the inherited invoke.
 */
package com.torrotra.android.attachments;

import com.torrotra.android.base.IBaseView;

public interface IBaseAttachmentOptionsView extends IBaseView {

    void hideAttachmentMenuOption();

    void showAttachmentDenied();

    void showAttachmentMenuOption();

    void showAttachmentOptions();

    void showAttachmentsNotAllowed();

    /**
     * Generic in V so proxies for views that extend this one can reuse these forwards; each
     * forward is final, so subclasses cannot change it.
     */
    abstract class Proxy<V extends IBaseAttachmentOptionsView>
        extends IBaseView.Proxy<V>
        implements IBaseAttachmentOptionsView {

        @Override
        public final void hideAttachmentMenuOption() {
            invoke(IBaseAttachmentOptionsView::hideAttachmentMenuOption);
        }

        @Override
        public final void showAttachmentDenied() {
            invoke(IBaseAttachmentOptionsView::showAttachmentDenied);
        }

        @Override
        public final void showAttachmentMenuOption() {
            invoke(IBaseAttachmentOptionsView::showAttachmentMenuOption);
        }

        @Override
        public final void showAttachmentOptions() {
            invoke(IBaseAttachmentOptionsView::showAttachmentOptions);
        }

        @Override
        public final void showAttachmentsNotAllowed() {
            invoke(IBaseAttachmentOptionsView::showAttachmentsNotAllowed);
        }
    }

}
