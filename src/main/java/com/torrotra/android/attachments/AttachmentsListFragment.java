/*
 * Screen that lists a stream's attachments with infinite scrolling. The stream id travels in the
 * fragment arguments and is read back twice: to build the presenter and to look up the stream data
 * handed to the adapter. Scrolling asks the presenter for another page. Results come back through
 * onAttachmentsLoaded or onAttachmentsLoadFailed, which end the scroll listener's loading state,
 * hide the progress bar and switch between the list and the empty view. The hasMore flag from the
 * last successful load keeps the progress bar hidden once no further pages exist.
 */
package com.torrotra.android.attachments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attachments.AttachmentClickAdapter;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.layout.EmptyCollectionView;
import com.torrotra.android.views.scroll.OnInfiniteScrollListener;
import com.torrotra.android.views.scroll.OnLoadMoreListener;

import java.util.List;

public class AttachmentsListFragment extends BaseFragment<AttachmentListPresenter> implements IAttachmentListView,
        OnLoadMoreListener {

    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";

    public RecyclerView recyclerView;
    public EmptyCollectionView emptyView;
    public ProgressBar progressBar;
    public AttachmentsListAdapter adapter;
    public OnInfiniteScrollListener scrollListener;
    /**
     * Starts true so the progress bar can show before the first result arrives. Each successful
     * load overwrites it.
     */
    public boolean hasMore = true;

    /**
     * Returns a configured AttachmentsListFragment.
     *
     * @param streamId the stream ID
     */
    public static AttachmentsListFragment newInstance(@NonNull String streamId) {
        AttachmentsListFragment fragment = new AttachmentsListFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the id is restored with the fragment and can be read back in
        // createPresenterFactory and onCreateView.
        args.putString(EXTRA_STREAM_ID, streamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public IPresenterFactory<AttachmentListPresenter> createPresenterFactory() {
        // Without arguments, the factory receives a null stream id.
        String streamId = null;
        Bundle b = getArguments();
        if (b != null) {
            streamId = b.getString(EXTRA_STREAM_ID);
        }
        return new PresenterFactory(streamId);
    }

    public final void updateContentVisibility(boolean hasContent, boolean hasMoreData) {
        if (hasContent) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The empty-view template is set only when there is no content, and hasMoreData is
            // passed along with it.
            emptyView.setTemplate(EmptyCollectionView.Templates.EMPTY_ATTACHMENTS, hasMoreData);
        }
    }

    public final void setProgressBarVisible(boolean visible) {
        // The bar shows only while hasMore is true, so once a load reports no more pages,
        // showLoading has no visible effect.
        ViewUtils.setVisibility(progressBar, visible && hasMore);
    }

    public void hideLoading() {
        setProgressBarVisible(false);
    }

    @Override
    public void onAttachmentsLoadFailed() {
        // Ends the scroll listener's loading state on failure, just as a successful load does.
        scrollListener.onLoadingFinished();
        setProgressBarVisible(false);
        // The toast and view switch are skipped when the view is not visible. hasMoreData is false
        // here, and the list stays visible if the adapter already holds rows.
        if (isViewVisible()) {
            ToastUtils.showDefaultToast(getContext(), R.string.str_attachments_fetch_failed);
            updateContentVisibility(adapter.getItemCount() != 0, false);
        }
    }

    @Override
    public void onAttachmentsLoaded(@NonNull String streamId, @NonNull List<AttachmentDetail> attachments,
                                    boolean hasMore) {
        // Stored before the progress bar is hidden, because setProgressBarVisible reads it. Each
        // load replaces the adapter's list entirely rather than appending to it.
        this.hasMore = hasMore;
        scrollListener.onLoadingFinished();
        setProgressBarVisible(false);
        adapter.setAttachmentDetails(attachments);
        refreshToolBar();
        updateContentVisibility(CollectionUtils.isNotEmpty(attachments), hasMore);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mRootView = inflater.inflate(R.layout.fragment_attachments_list, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.attachments_list);
        emptyView = (EmptyCollectionView) mRootView.findViewById(R.id.empty_list);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.load_more_progress_bar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        Bundle b = getArguments();
        String streamId = null;
        if (b != null) {
            streamId = b.getString(EXTRA_STREAM_ID);
        }
        // The stream data looked up here reaches every row holder, which loads remote thumbnails
        // only when it is present.
        adapter = new AttachmentsListAdapter(getActivity(), DataServer.instance().getStream(streamId),
                new AttachmentClickAdapter(this));
        recyclerView.setAdapter(adapter);
        // The listener calls back into onLoadMore on this fragment as the list is scrolled.
        scrollListener = new OnInfiniteScrollListener(layoutManager, this);
        recyclerView.addOnScrollListener(scrollListener);
        return mRootView;
    }

    @Override
    public void onLoadMore(int firstVisibleItem) {
        getPresenter().loadMore(/* force load */ false);
    }

    @Override
    public void onLoadingFinished(boolean success) {
        super.onLoadingFinished(success);
        scrollListener.onLoadingFinished();
        setProgressBarVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshToolBar();
    }

    @Override
    public void openAttachment(@NonNull Attachment attachment) {
        AttachmentsManager.openAttachment(getActivity(), attachment);
    }

    public void showLoading() {
        setProgressBarVisible(true);
    }

    @Override
    public void showOpenUrlAndAttachmentNotAllowed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_open_url_and_attachment_not_allow);
    }

    public static class PresenterFactory implements IPresenterFactory<AttachmentListPresenter> {

        public String streamId;

        /**
         * Constructor
         *
         * @param streamId the stream id of the attachments
         */
        public PresenterFactory(String streamId) {
            this.streamId = streamId;
        }

        @Override
        public AttachmentListPresenter createPresenter() {
            return new AttachmentListPresenter(streamId);
        }
    }
}
