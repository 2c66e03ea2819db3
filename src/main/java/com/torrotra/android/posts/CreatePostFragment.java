/*
 * Composes a post: a text composer sits above a vertical list of file previews and a horizontal
 * list of image previews. The fragment passes user actions to CreatePostPresenter, which owns the
 * attachment lists. The fragment copies those lists into the two adapters and turns the
 * presenter's callbacks into dialogs, toasts, violation views and finishing the activity. The
 * publish menu item is enabled only when the text has a valid length or there is at least one
 * attachment. Text edits, attachment changes and a failed publish all call invalidateOptionsMenu
 * so that onPrepareOptionsMenu checks this again. The views bound in onCreateView must exist
 * before onResume or any text or click callback runs.
 */
package com.torrotra.android.posts;

import android.content.ClipData;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.posts.CreatePostActionModeCallback;
import app.posts.CreatePostCancelListener;
import app.posts.CreatePostEfActionDialogClick;
import app.posts.CreatePostPublishDismiss;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.BaseAttachmentOptionsFragment;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.ClearSpanTextWatcher;
import com.torrotra.android.base.EFSpan;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.conversations.MentionsManager;
import com.torrotra.android.conversations.PostEFInteractionHandler;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.pincode.PinCodeDisplayHandler;
import com.torrotra.android.profanity.ProfanitySpan;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.attachmentpicker.AttachmentPickerFragment;
import com.torrotra.android.views.composer.ITextComposer;
import com.torrotra.android.views.composer.TextComposerInjection;
import com.torrotra.android.views.layout.ProfanityViolationView;
import com.torrotra.android.views.toolbar.GrowingAutoComplete;

import java.util.List;

public class CreatePostFragment extends BaseAttachmentOptionsFragment<CreatePostPresenter> implements ICreatePostView,
  TextWatcher, TextComposerInjection.PasteDataSource {

  /**
   * Warning threshold only: the text is not cut. Because the check is ">=", text of exactly 15000
   * characters already shows the toast, and it shows again after every later edit.
   */
  private static final int TEXT_LENGTH_LIMIT = 15000;
  /**
   * Tag for the publish progress dialog. Each failure and success callback dismisses the dialog by
   * this tag, so the tag must match the one used in showPublishPostProgressDialog.
   */
  private static final String DIALOG_POST_PUBLISH_IN_PROGRESS = "DIALOG_POST_PUBLISH_IN_PROGRESS";

  public RecyclerView fileListView;
  public RecyclerView pictureListView;
  public BaseRecyclerViewListDelegatingAdapter<AttachmentFile> pictureAdapter;
  public NestedScrollView nestedScrollView;
  public BaseRecyclerViewListDelegatingAdapter<AttachmentFile> fileAdapter;
  public ITextComposer textComposer;
  public PostEFInteractionHandler efInteractionHandler;
  public ProfanityViolationView profanityViolationView;
  /**
   * Kept as a field, unlike the profanity watcher, so that showEFViolation can reset it against
   * the composer's EditText.
   */
  public ClearSpanTextWatcher clearSpanWatcher;

  /**
   * Runs after every edit. It scrolls the outer view to the bottom and gives focus back to the
   * composer, so the editing area stays visible while the composer grows.
   */
  @Override public void afterTextChanged(Editable s) {
    if (s.length() >= TEXT_LENGTH_LIMIT) {
      ToastUtils.showMessageLengthLimitReached(requireContext(), TEXT_LENGTH_LIMIT);
    }
    nestedScrollView.fullScroll(View.FOCUS_DOWN);
    textComposer.requestFocus();
  }

  @Override public void attachmentSizeExceeded(List<String> exceededAttachments) {
    // The list of oversized names is handled 100 ms later, through a Handler bound to the calling
    // thread's Looper, instead of inside the presenter's call.
    new Handler().postDelayed(new CreatePostPublishDismiss(this, exceededAttachments), 100L);
  }

  @Override public void attachmentUploadFailed(@Nullable AttachmentUploadObserver.AttachmentErrorType errorType) {
    // The progress dialog is dismissed first. A MissingEntitlement error then gets an alert
    // dialog; any other type, including null, gets the generic failure toast.
    DialogUtil.dismissDialog(requireFragmentManager(), DIALOG_POST_PUBLISH_IN_PROGRESS);
    if (errorType == AttachmentUploadObserver.AttachmentErrorType.MissingEntitlement) {
      DialogUtil.showAlertDialog(this, null, R.string.str_attachments_not_allow_in_post);
    } else {
      ToastUtils.showDefaultToast(requireContext(), R.string.str_post_wall_post_failed);
    }
  }

  @Override public Message getPastedMessage() {
    // Reads the primary clip and pulls a message id out of it. When no id is found, the presenter
    // returns null without looking anything up.
    ClipData clipData = BaseApp.getCoreComponentFactory().getClipboardManager().getPrimaryClip();
    String messageId = BaseApp.getCoreComponentFactory().getClipDataFactory().getMessageIdFromClipData(clipData);
    return getPresenter().loadPastedMessageById(messageId);
  }

  @Override public void hideProfanityViolationView() {
    profanityViolationView.hide();
  }

  @Override public void onAttachmentIconClicked() {
    getPresenter().onAttachmentIconClicked();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created once for each fragment instance, not for each view, so the same handler serves EF
    // dialogs across view recreation.
    efInteractionHandler = new PostEFInteractionHandler();
  }

  @Override public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_create_post, menu);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_create_post, container, false);
    nestedScrollView = view.findViewById(R.id.root);
    textComposer = view.findViewById(R.id.post_text);
    fileListView = view.findViewById(R.id.file_list);
    pictureListView = view.findViewById(R.id.picture_list);
    profanityViolationView = view.findViewById(R.id.profanity_view);
    GrowingAutoComplete autoComplete = view.findViewById(R.id.growing_auto_complete);
    // Binds the autocomplete view and a mentions manager, so getMentions later returns the
    // entities picked while typing.
    textComposer.bind(autoComplete, new MentionsManager());
    clearSpanWatcher = new ClearSpanTextWatcher<>(EFSpan.class, null);
    textComposer.addTextChangedListener(clearSpanWatcher);
    // This fragment is one of three watchers. The profanity watcher is given the same profanity
    // view as the field, found again inside the scroll view.
    textComposer.addTextChangedListener(this);
    textComposer.addTextChangedListener(new ClearSpanTextWatcher<>(ProfanitySpan.class,
      (ProfanityViolationView) nestedScrollView.findViewById(R.id.profanity_view)));
    textComposer.setPasteDataSource(this);
    // Paste lookups go through getPastedMessage, and text selection actions go through the custom
    // action mode callback.
    textComposer.setTextActionModeCallback(new CreatePostActionModeCallback(this));

    // Setup the list for attachment file previews
    fileAdapter = new SingleRecyclerViewListDelegatingAdapter<>(requireContext(), new FilePreviewAdapterDelegate());
    // Remove clicks go to filePreviewClickListener, which keeps the presenter list and this
    // adapter at the same positions.
    fileAdapter.setOnItemClickListener(filePreviewClickListener);
    fileListView.setAdapter(fileAdapter);
    LinearLayoutManager fileLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    fileListView.setLayoutManager(fileLayoutManager);

    // Setup the list for images
    pictureAdapter = new SingleRecyclerViewListDelegatingAdapter<>(getContext(), new ImagePreviewAdapterDelegate());
    pictureAdapter.setOnItemClickListener(imagePreviewClickListener);
    pictureListView.setAdapter(pictureAdapter);
    LinearLayoutManager pictureLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    pictureListView.setLayoutManager(pictureLayoutManager);
    return view;
  }

  @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    // The item is disabled at once so it cannot be tapped twice. publishPostFailed re-enables it
    // through invalidateOptionsMenu. Both the plain text (for the emoji and profanity check) and
    // the message-formatted text (which is sent) are passed on.
    if (item.getItemId() == R.id.publish_post) {
      item.setEnabled(false);
      String text = textComposer.getText().toString();
      String textForMessage = textComposer.getTextForMessage().toString();
      List<Entity> mentions = textComposer.getMentions();
      getPresenter().onPublishPostButtonClicked(text, textForMessage, mentions);
    }

    // Every item, publish included, is still handed to the superclass.
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPrepareOptionsMenu(@NonNull Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem shareMenuItem = menu.findItem(R.id.publish_post);
    // Returns early when the menu has no publish item, for example before the menu has been
    // inflated.
    if (shareMenuItem == null) return;
    boolean enabled;

    boolean hasValidTextLength = textComposer.hasValidTextLength();
    // Example: empty text with one image gives false || false || true, so publishing is enabled.
    enabled = hasValidTextLength
      || CollectionUtils.isNotEmpty(getPresenter().getFileAttachmentFiles())
      || CollectionUtils.isNotEmpty(getPresenter().getImageAttachmentFiles());

    shareMenuItem.setEnabled(enabled);
  }

  @Override public IPresenterFactory<CreatePostPresenter> createPresenterFactory() {
    return new PresenterFactory();
  }

  @Override public void onResume() {
    super.onResume();
    // Rebuilds both adapters from the presenter's lists, which survive recreation through its
    // saved state. The image list is not scrolled here.
    fileAdapter.setItems(getPresenter().getFileAttachmentFiles());
    pictureAdapter.setItems(getPresenter().getImageAttachmentFiles());
    updateImageListVisibility(false);
    updateFileListVisibility();
  }

  @Override public void onSelectedAttachments(@NonNull List<AttachmentFile> selectedFiles, @Nullable Bundle extras) {
    for (AttachmentFile file : selectedFiles) {
      // Routes each file by MIME type. Images go to the horizontal list, which scrolls to the
      // newest one; everything else goes to the file list. The menu is refreshed once, after the
      // loop.
      if (AttachmentType.getAttachmentType(file.getMimeType()) == AttachmentType.IMAGE) {
        getPresenter().addImageAttachment(file);
        pictureAdapter.insertItem(file);
        updateImageListVisibility(true);
      } else {
        getPresenter().addFileAttachment(file);
        fileAdapter.insertItem(file);
        updateFileListVisibility();
      }
    }
    invalidateOptionsMenu();
    PinCodeDisplayHandler.getInstance().clearFlags();
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // before == 0 is a pure insertion and count == 0 is a pure deletion. Typing one character
    // (before 0, count 1) refreshes the menu; replacing a 3-character selection with 5 characters
    // does not.
    if (before == 0 || count == 0) {
      invalidateOptionsMenu();
    }
  }

  @Override public void publishPostFailed() {
    DialogUtil.dismissDialog(requireFragmentManager(), DIALOG_POST_PUBLISH_IN_PROGRESS);
    ToastUtils.showDefaultToast(requireContext(), R.string.str_post_wall_post_failed);
    invalidateOptionsMenu(); // enable menu
  }

  @Override public void publishPostSuccess() {
    DialogUtil.dismissDialog(requireFragmentManager(), DIALOG_POST_PUBLISH_IN_PROGRESS);
    ToastUtils.showDefaultToast(requireContext(), R.string.str_post_posted_to_wall);
    // Only a successful publish closes the screen; failures keep the draft open.
    finishActivity();
  }

  @Override public void showCannotWritePosts() {
    ToastUtils.showDefaultToast(requireContext(), R.string.str_act_not_allowed_write_or_share_posts);
    finishActivity();
  }

  @Override public void showDlpBadRequest(String message) {
    DialogUtil.dismissDialog(requireFragmentManager(), DIALOG_POST_PUBLISH_IN_PROGRESS);
    // The server's message is shown as is. The presenter calls publishPostFailed right after this,
    // so a failure toast follows the alert.
    DialogUtil.showAlertDialog(this, null, null, message);
  }

  @Override public void showEFViolation(@Nullable String errorType) {
    EFResponse efResponse = BaseEFInteractionHandler.createEFResponse(errorType);
    BaseEFInteractionHandler.EFActionItem[] efActionItems = efInteractionHandler.getEFActionItems(efResponse);
    // EFSpan spans are reset on the composer's text before the dialog opens. The action click and
    // cancel handlers both get the same response and action items.
    clearSpanWatcher.reset(textComposer.asEditText());
    efInteractionHandler.showEFDialog(this,
      efResponse,
      efActionItems,
      new CreatePostEfActionDialogClick(this, efResponse, efActionItems),
      new CreatePostCancelListener(this, efResponse));
  }

  @Override public void showEmojiBanViolationDialog() {
    DialogUtil.showEmojiBanViolationDialog(requireContext());
  }

  @Override public void showProfanityViolationView(Spanned text, String violation, int suggestedPosition) {
    profanityViolationView.show(violation, suggestedPosition);
    // The composer text is replaced with the annotated text while the cursor and selection are
    // kept.
    ViewUtils.setTextKeepingSelection(textComposer.asEditText(), text);
  }

  @Override public void showPublishPostProgressDialog() {
    DialogUtil.showProgressDialog(this, DIALOG_POST_PUBLISH_IN_PROGRESS, R.string.str_post_posting_to_wall);
  }

  @Override @NonNull public AttachmentPickerFragment buildAttachmentPickerFragment() {
    // The picker is scoped to the current thread id read from the settings.
    return AttachmentPickerFragment.newInstance(DataServer.instance().getSettings().getMyCurrentThreadId());
  }

  public final void updateFileListVisibility() {
    ViewUtils.setVisibility(fileListView,
      CollectionUtils.isNotEmpty(getPresenter().getFileAttachmentFiles()));
  }

  /**
   * scrollToPosition is true only right after an image is added, so the last index is at least 0.
   * Example: 3 images scroll to position 2.
   */
  public final void updateImageListVisibility(boolean scrollToPosition) {
    ViewUtils.setVisibility(pictureListView,
      CollectionUtils.isNotEmpty(getPresenter().getImageAttachmentFiles()));
    if (scrollToPosition) {
      pictureListView.scrollToPosition(getPresenter().getImageAttachmentFiles().size() - 1);
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  public final FilePreviewAdapterDelegate.OnFilePreviewClickListener filePreviewClickListener =
    new FilePreviewAdapterDelegate.OnFilePreviewClickListener() {
      // The presenter list is changed first, then the adapter, at the same position. The menu is
      // refreshed only when the list becomes empty, because only then can removing a file change
      // the enabled state.
      @Override public void onRemoveClicked(int position) {
        getPresenter().removeFileAttachment(position);
        fileAdapter.removeItem(position);
        updateFileListVisibility();
        if (CollectionUtils.isEmpty(getPresenter().getFileAttachmentFiles())) {
          invalidateOptionsMenu();
        }
      }
    };

  public final ImagePreviewAdapterDelegate.OnImagePreviewClickListener imagePreviewClickListener =
    new ImagePreviewAdapterDelegate.OnImagePreviewClickListener() {
      // Same order as for files: the presenter list, then the adapter, then visibility. The menu
      // is refreshed only when the last image is removed.
      @Override public void onRemoveClicked(int position) {
        getPresenter().removeImageAttachment(position);
        pictureAdapter.removeItem(position);
        updateImageListVisibility(false);
        if (CollectionUtils.isEmpty(getPresenter().getImageAttachmentFiles())) {
          invalidateOptionsMenu();
        }
      }
    };

  /**
   * A static nested class, so it holds no reference to the fragment. Each call creates a new
   * presenter.
   */
  public static class PresenterFactory implements IPresenterFactory<CreatePostPresenter> {
    public PresenterFactory() { }

    @Override public CreatePostPresenter createPresenter() {
      return new CreatePostPresenter();
    }
  }
}
