/*
 * Hosts an attachment picker as a hidden child fragment, toggles it from an options-menu item, and
 * hands the user's selection to the subclass. A menu tap goes through onOptionsItemSelected to
 * either onDismissAttachmentOptions or the subclass's onAttachmentIconClicked. The presenter
 * answers through the IBaseAttachmentOptionsView methods, which show the picker, show a denial
 * dialog or change the menu item. The picker reports back through onSelectedAttachmentsResult, and
 * delivery is held in the pending fields until onResume if the fragment is not resumed.
 * onViewCreated must add the picker on first creation, because every later show, hide and
 * permission forward finds it by tag.
 */
package com.torrotra.android.attachments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.views.attachmentpicker.AttachmentPickerFragment;

import java.util.List;

/**
 * Base fragment that users can use to add interface and behavior to attach files
 * @param <P> Presenter
 */
public abstract class BaseAttachmentOptionsFragment<P extends BaseAttachmentsOptionsPresenter>
        extends BaseReactiveFragment<P>
        implements AttachmentPickerFragment.IAttachmentPickerListener, IBaseAttachmentOptionsView {

    /**
     * Bundle key for showingAttachmentOptions; onSaveInstanceState writes it and onViewCreated
     * reads it back after recreation.
     */
    private static final String SHOWING_ATTACHMENT_OPTIONS = "SHOWING_ATTACHMENT_OPTIONS";

    /**
     * Tag the picker child is added under; show, dismiss and permission forwarding all look it up
     * by this tag and do nothing if it is absent.
     */
    private static final String ATTACHMENTS_FRAGMENT_TAG = "AttachmentsFragment";

    /**
     * True while the picker is shown; it decides the toggle direction in onOptionsItemSelected and
     * stops onDismissAttachmentOptions from hiding twice.
     */
    public boolean showingAttachmentOptions;

    /**
     * Remembers the requested visibility so that a show or hide that arrives before
     * onCreateOptionsMenu is still applied when the menu is built.
     */
    public boolean attachmentMenuOptionVisible = true;

    /**
     * Stays null until onCreateOptionsMenu runs, so every write to it is null-checked.
     */
    @Nullable
    public MenuItem attachmentMenuItem;

    /**
     * Selection that arrived while the fragment was not resumed; onResume delivers it and resets
     * it to null.
     */
    public List<AttachmentFile> pendingAttachments;

    public @Nullable Bundle pendingExtras;

    @Override
    public void hideAttachmentMenuOption() {
        // The flag is stored even when the item doesn't exist yet, so onCreateOptionsMenu can
        // apply it later.
        attachmentMenuOptionVisible = false;
        if (attachmentMenuItem != null) {
            attachmentMenuItem.setVisible(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_attachment, menu);
        attachmentMenuItem = menu.findItem(R.id.menu_add_attachment);

        Drawable drawable = attachmentMenuItem.getIcon();
        attachmentMenuItem.setIcon(drawable);
        // Applies whatever show or hide request came in before the menu existed.
        attachmentMenuItem.setVisible(attachmentMenuOptionVisible);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDismissAttachmentOptions() {
        // The guard makes repeated calls harmless, for example when onResume and
        // onSelectedAttachmentsResult both dismiss.
        if (showingAttachmentOptions) {
            showingAttachmentOptions = false;

            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(ATTACHMENTS_FRAGMENT_TAG);
            if (fragment != null) {
                // commitAllowingStateLoss does not throw if state was already saved, but the hide
                // can then be lost when the fragment is recreated.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
                        .hide(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_add_attachment) {
            // The same menu item opens the picker when it is hidden and closes it when it is
            // shown.
            if (showingAttachmentOptions) {
                onDismissAttachmentOptions();
            } else {
                onAttachmentIconClicked();
            }
            // Returning true consumes the tap so it is not passed further.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results delivered to this fragment are passed to the picker child; they are dropped if
        // the picker is not attached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ATTACHMENTS_FRAGMENT_TAG);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are cleared after delivery so that a later resume does not deliver the same
        // selection twice.
        if (pendingAttachments != null || pendingExtras != null) {
            onDismissAttachmentOptions();
            onSelectedAttachments(pendingAttachments, pendingExtras);
            pendingAttachments = null;
            pendingExtras = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOWING_ATTACHMENT_OPTIONS, showingAttachmentOptions);
    }

    @Override
    public void onSelectedAttachmentsResult(@NonNull List<AttachmentFile> attachments, @Nullable Bundle extras) {
        // While the fragment is paused the result is parked; a second result before onResume
        // overwrites the first, so only the latest selection is delivered.
        if (isResumed()) {
            onDismissAttachmentOptions();
            onSelectedAttachments(attachments, extras);
        } else {
            pendingAttachments = attachments;
            pendingExtras = extras;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child fragment manager restores the picker itself, so only the flag is
        // read back; adding the picker again would create a second one.
        if (savedInstanceState != null) {
            showingAttachmentOptions = savedInstanceState.getBoolean(SHOWING_ATTACHMENT_OPTIONS, false);
        } else {
            showingAttachmentOptions = false;
            // On first creation the picker is added already hidden, so showing and dismissing only
            // toggle its visibility.
            AttachmentPickerFragment attachmentPickerFragment = buildAttachmentPickerFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.attachments_option_fragment_container, attachmentPickerFragment, ATTACHMENTS_FRAGMENT_TAG)
                    .hide(attachmentPickerFragment)
                    .commit();
        }
    }

    @Override
    public void showAttachmentDenied() {
        DialogUtil.showAlertDialog(this,
                null,
                R.string.str_policy_block_photo_gallery_and_camera_and_file_picker);
    }

    @Override
    public void showAttachmentMenuOption() {
        // The flag is stored for a menu that has not been built yet, as in
        // hideAttachmentMenuOption.
        attachmentMenuOptionVisible = true;
        if (attachmentMenuItem != null) {
            attachmentMenuItem.setVisible(true);
        }
    }

    @Override
    public void showAttachmentOptions() {
        // The flag is set even if no picker is found, so the next menu tap tries to dismiss.
        showingAttachmentOptions = true;

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(ATTACHMENTS_FRAGMENT_TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
                    .show(fragment)
                    .commit();
        }
    }

    @Override
    public void showAttachmentsNotAllowed() {
        DialogUtil.showAlertDialog(this,
                null,
                R.string.str_attachments_not_allow_in_conversation);
    }

    /**
     * Builds an attachment picker fragment to place in the fragment container
     *
     * @return The built attachment picker fragment
     */
    @NonNull
    public abstract AttachmentPickerFragment buildAttachmentPickerFragment();

    /**
     * Handles the attachments icon being clicked
     */
    public abstract void onAttachmentIconClicked();

    /**
     * Handles receiving selected attachments from the
     * AttachmentPickerFragment
     *
     * @param attachments List of attachments
     * @param extras      Extras
     */
    public abstract void onSelectedAttachments(@NonNull List<AttachmentFile> attachments, @Nullable Bundle extras);
}
