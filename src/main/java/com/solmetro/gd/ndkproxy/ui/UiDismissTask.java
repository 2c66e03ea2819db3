/*
 * Runnable that clears the manager's current UI. It then asks the presenter to hide the UI, hide
 * the action and reset, in that order.
 */
package com.solmetro.gd.ndkproxy.ui;

import com.solmetro.gd.ui_control.UiPresenter;

public class UiDismissTask implements Runnable {
    public final BBDUIManager uiManager;

    public UiDismissTask(BBDUIManager manager) {
        uiManager = manager;
    }

    @Override
    public void run() {
        BBDUIManager.setCurrentUi(uiManager, null);
        ((UiPresenter) BBDUIManager.getPresenter(uiManager)).hideUi();
        ((UiPresenter) BBDUIManager.getPresenter(uiManager)).hideAction();
        ((UiPresenter) BBDUIManager.getPresenter(uiManager)).reset();
    }
}
