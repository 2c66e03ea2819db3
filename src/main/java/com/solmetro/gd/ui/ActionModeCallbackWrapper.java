/*
 * Wraps an ActionMode.Callback and forwards every callback to the delegate. It remembers the mode
 * seen in item clicks so that finishActionMode can close it later.
 */
package com.solmetro.gd.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class ActionModeCallbackWrapper implements ActionModeTag, ActionMode.Callback {

    private final ActionMode.Callback delegate;
    private ActionMode activeMode;

    public ActionModeCallbackWrapper(ActionMode.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
	// The mode is recorded only on item clicks, so finishActionMode does nothing before the first
	// click.
	activeMode = mode;
        return this.delegate.onActionItemClicked(mode, item);
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        return this.delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
	this.delegate.onDestroyActionMode(mode);
	// Cleared after the delegate runs, so a later finishActionMode does nothing.
	activeMode = null;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        return this.delegate.onPrepareActionMode(mode, menu);
    }
    
    public void finishActionMode() {
	if (activeMode != null) {
	    activeMode.finish();
	}
    }
}
