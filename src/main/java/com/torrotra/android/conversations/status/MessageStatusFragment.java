/*
 * Shows a message's status list. The presenter is built from the Message in the fragment
 * arguments, loadMessageStates runs on every resume, and results come back through updateModel or
 * showLoadingError. The adapter is created asynchronously once a bookmarks feature flag and a
 * screen-sharing-only entitlement have both emitted, so a model that arrives before that is
 * dropped. A one-shot pre-draw listener restarts the enter transition that the activity postponed.
 */
package com.torrotra.android.conversations.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PodSettings;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.ToastUtils;

import rx.Observable;

import rx.internal.util.ScalarSynchronousObservable;

public class MessageStatusFragment
        extends BaseReactiveFragment<MessageStatusPresenter>
        implements IMessageStatusView {
    public RecyclerView recyclerView;

    @Nullable
    public MessageStatusAdapter adapter;

    public MessageStatusFragment() {
    }

    @Nullable
    @Override
    public IPresenterFactory<MessageStatusPresenter> createPresenterFactory() {
        // The arguments are a copy of the activity's intent extras; without EXTRA_MESSAGE the
        // screen cannot be built and this throws.
        final Bundle bundle = getArguments();
        Message message = null;
        if (bundle != null) {
            message = (Message) bundle.get(MessageStatusActivity.EXTRA_MESSAGE);
        }
        if (message == null) {
            throw new RuntimeException("MessageStatusFragment invoked without a message or thread ID");
        }
        return new PresenterFactory(message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_message_status, container, false);
        recyclerView = view.findViewById(R.id.message_state_list);

        // The current flag is emitted first and each pod settings value after it, so the zip below
        // pairs the current flag with the first entitlement value.
        Boolean isConversationsBookmarksEnabled = PodSettings.get().hasFeatureBookmarksEnabled();

        Observable<Boolean> isConversationsBookmarksEnabledObservable = ScalarSynchronousObservable.create(isConversationsBookmarksEnabled);
        Observable<Boolean> podSettingsObservable = PodSettings.getPodSettingsObservable()
                .map(PodSettings::hasFeatureBookmarksEnabled);
        Observable<Boolean> combinedObservable = Observable.concat(isConversationsBookmarksEnabledObservable, podSettingsObservable);

        // Each zipped pair builds a new adapter, with the bookmarks flag as allowCrossPod and the
        // entitlement as isInteractive; a replacing adapter has no model until the next
        // updateModel.
        addSubscription(
                RxUtils.makeObservable(Observable.zip(combinedObservable,
                        BaseApp.getCoreComponentFactory()
                                .getRTCManager()
                                .entitlementsIsScreenSharingOnlyAsync(),
                        Pair::create)).subscribe(flags -> {
                            adapter = new MessageStatusAdapter(requireContext(), flags.first, flags.second);
                            recyclerView.setAdapter(adapter);
                        }));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the screen loads the states again.
        getPresenter().loadMessageStates();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the transition starts only on the first
                        // pre-draw; returning false cancels this frame's drawing.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Start transition animation
                        ActivityCompat.startPostponedEnterTransition(requireActivity());
                        return false;
                    }
                });
    }

    @Override
    public void showLoadingError() {
        ToastUtils.showToast(requireContext(), R.string.str_message_state_loading_error, Toast.LENGTH_LONG);

    }

    @Override
    public void updateModel(@NonNull MessageStatusModel statusModel) {
        // A model that arrives before the adapter exists is ignored; the next resume loads it
        // again.
        if (adapter != null) {
            adapter.updateModel(statusModel);
        }
    }

    /**
     * Keeps the Message so that a presenter can be built for it when the base fragment asks.
     */
    public static class PresenterFactory implements IPresenterFactory<MessageStatusPresenter> {
        @NonNull
        public final Message message;

        public PresenterFactory(@NonNull Message message) {
            this.message = message;
        }

        @Override
        public MessageStatusPresenter createPresenter() {
            return new MessageStatusPresenter(message);
        }
    }
}
