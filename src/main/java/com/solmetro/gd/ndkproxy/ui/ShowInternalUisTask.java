/*
 * Runnable that sorts a list of controllers into one UI block and one activity action. It stores
 * the block as the manager's current UI, logs both types and asks the manager's presenter to show
 * them together.
 */
package com.solmetro.gd.ndkproxy.ui;


import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.data.StartingWindow;
import com.solmetro.gd.nbav.AbstractActivityAction;
import com.solmetro.gd.ui_control.UiPresenter;

import java.util.List;

public class ShowInternalUisTask implements Runnable {
    public final BBDUIManager uiManager;
    public final List uiEntries;

    public ShowInternalUisTask(BBDUIManager manager, List entries) {
        uiManager = manager;
        uiEntries = entries;
    }

    @Override
    public void run() {

        BaseUIBlock uiBlock = null;
        AbstractActivityAction actionBlock = null;
        // Locked entries are activity actions, all others are UI blocks
        for (BBDUIController uiEntry : (List<BBDUIController>) uiEntries) {
            // If several entries share a lock state, the last one wins. An entry whose class does
            // not match its lock state makes the cast throw ClassCastException.
            if (uiEntry.isLocked()) {
                actionBlock = (AbstractActivityAction) uiEntry;
            } else {
                uiBlock = (BaseUIBlock) uiEntry;
            }
        }

        // Only an action was given: show a starting window underneath it
        if (uiBlock == null && actionBlock != null) {
            boolean blocking = actionBlock.isBlocking();
            // The action's blocking flag is passed on to the starting window.
            uiBlock = new StartingWindow(blocking);
        }

        // uiBlock is still null here when the list is empty, so the current UI is cleared.
        BBDUIManager.setCurrentUi(uiManager, uiBlock);

        StringBuilder append = new StringBuilder().append("BBDUIManager showInternalUIs: ");
        // A missing part logs as "", so an empty list logs "showInternalUIs: :".
        append.append(uiBlock != null ? uiBlock.getUiType().toString() : "");
        append.append(":");
        com.solmetro.gd.ndkproxy.GDLog.logIfEnabled(14, append + (actionBlock != null ? actionBlock.getUiType().toString() : "") + "\n");

        ((UiPresenter) BBDUIManager.getPresenter(uiManager)).showInternalUis(uiBlock, actionBlock);
    }

}
