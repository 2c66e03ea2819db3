/*
 * Text-selection action mode callback for the post composer that lets the presenter decide whether
 * the copy and paste action mode may start.
 */
package app.posts;

import android.view.ActionMode;
import android.view.Menu;

import com.torrotra.android.posts.CreatePostFragment;
import com.torrotra.android.views.composer.TextComposerInjection;

public final class CreatePostActionModeCallback implements TextComposerInjection.TextActionModeCallback {
    public final CreatePostFragment fragment;

    public CreatePostActionModeCallback(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning false cancels the action mode, so no copy or paste menu appears.
        return this.fragment.getPresenter().isCopyPasteEnabled();
    }
}
