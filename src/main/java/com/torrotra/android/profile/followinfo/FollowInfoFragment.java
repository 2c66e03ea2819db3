/*
 * Shows one user's followers or followees in a list and relays list and follow events between the
 * screen and its presenter. onCreateView reads the user id and flag from the arguments and builds
 * the list with a single FollowInfoAdapter delegate. startLoading picks which list the presenter
 * fetches and sets the toolbar title to match. The presenter reports back through
 * onContactListLoad, onContactListLoadFail and onFollowStatusChanged, and it reaches the network
 * through the FollowInfoManager this fragment owns. startLoading and the load callbacks rely on
 * the fields that onCreateView assigns.
 */
package com.torrotra.android.profile.followinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.callbacks.FollowClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.contract.IFollowInfoView;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;

import java.util.List;

import timber.log.Timber;

/**
 * Fragment for displaying a user's followers or the users they follow
 */
public class FollowInfoFragment extends BaseFragment<FollowInfoPresenter> implements IFollowInfoView
{

    /**
     * Extra constants to communicate with this fragment via the arguments bundle.
     */
    public static final String
        EXTRA_IS_FOLLOWER = "EXTRA_IS_FOLLOWER",
        EXTRA_USER_ID = "EXTRA_USER_ID";

    /**
     * Each fragment instance creates its own manager, which the presenter gets through
     * getNetworkManager.
     */
    public FollowInfoManager networkManager = new FollowInfoManager();

    public RecyclerView mRecyclerView;
    public BaseRecyclerViewListDelegatingAdapter<Contact> mAdapter;
    public boolean isFollower;
    public String userId;

    /**
     * The argument keys here differ from the activity's intent extra keys. Values are copied
     * across in FollowInfoActivity.getFragment.
     */
    public static FollowInfoFragment newInstance(String userId, boolean isFollower)
    {
        FollowInfoFragment fragment = new FollowInfoFragment();
        final Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_FOLLOWER, isFollower);
        args.putString(EXTRA_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override
    public IPresenterFactory<FollowInfoPresenter> createPresenterFactory()
    {
        return new PresenterFactory();
    }

    /**
     * The follow listener is set on the delegate before it goes into the list adapter, so every
     * holder the adapter creates receives it.
     */
    public FollowInfoAdapter getAdapterDelegate()
    {
        FollowInfoAdapter delegate = new FollowInfoAdapter();
        delegate.onClick(new FollowClickListener(this));
        return delegate;
    }

    @Override
    public FollowInfoManager getNetworkManager()
    {
        return networkManager;
    }

    @Override
    public void onContactListLoad(List<Contact> contacts)
    {
        // Replaces the shown rows with the loaded contacts.
        mAdapter.setItems(contacts);
    }

    @Override
    public void onContactListLoadFail()
    {
        ToastUtils.showDefaultToast(getContext(), R.string.str_generic_error);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments is assumed to be non-null, which holds when the fragment is built through
        // newInstance.
        isFollower = getArguments().getBoolean(EXTRA_IS_FOLLOWER);
        userId = getArguments().getString(EXTRA_USER_ID);

        final View view = inflater.inflate(R.layout.fragment_peoplesearch, container, false);
        mRecyclerView = view.findViewById(R.id.search_result);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        SingleRecyclerViewListDelegatingAdapter<Contact> adapter = new SingleRecyclerViewListDelegatingAdapter<>(
            getContext(),
            getAdapterDelegate()
        );
        mAdapter = adapter;

        mRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override public void onFollowStatusChanged(FollowingStatus followingStatus, int position)
    {
        Timber.i("Successfully received notification that FollowingStatus has changed to: " + followingStatus
            + " on item position: " + position);
        // Redraws only the changed row. Rebinding re-reads the contact's isFollowed value, which
        // sets the button label and the state passed to the next click.
        mAdapter.notifyItemChanged(position);
    }


    /**
     * Kept static so the factory holds no reference to the fragment; each call creates a new
     * presenter.
     */
    public static class PresenterFactory implements IPresenterFactory<FollowInfoPresenter>
    {
        @Override public FollowInfoPresenter createPresenter()
        {
            return new FollowInfoPresenter();
        }
    }

    @Override
    public void startLoading()
    {
        // The followers title is the default; the else branch replaces it when the following list
        // is requested.
        String title = getActivity().getResources().getString(R.string.str_act_profile_followers);
        if (isFollower) {
            getPresenter().getFollowers(userId);
        } else {
            getPresenter().getFollowing(userId);
            title = getActivity().getResources().getString(R.string.str_act_profile_following);
        }
        // The toolbar is looked up in the host activity's layout, not in this fragment's view, so
        // the host layout must contain toolbar_actionbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(title);
    }

}
