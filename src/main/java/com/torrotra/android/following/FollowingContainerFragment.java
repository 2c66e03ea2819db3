/*
 * Shows a channel's post list inside this fragment. newInstance stores the channel id in the
 * arguments, and once the view exists a PostMessagesFragment for that id goes into the
 * R.id.fragment container of the inflated layout. The child is tagged with TAG, so a later view
 * creation can find it and skip adding a second one.
 */
package com.torrotra.android.following;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrotra.android.R;
import com.torrotra.android.posts.PostMessagesFragment;

/**
 * Following tab of the main screen: holds the post list of the user's following channel.
 */
public class FollowingContainerFragment extends Fragment {

    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String TAG = FollowingContainerFragment.class.getSimpleName();

    @NonNull
    public static FollowingContainerFragment newInstance(@NonNull String channelId) {
        final FollowingContainerFragment fragment = new FollowingContainerFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CHANNEL_ID, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The last argument is false because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_following_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments, so build it through
        // newInstance; a missing id just leaves the container empty.
        final String channelId = requireArguments().getString(EXTRA_CHANNEL_ID);
        // The child fragment manager restores the list itself after recreation.
        if (channelId != null && getChildFragmentManager().findFragmentByTag(TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment, PostMessagesFragment.newInstance(channelId), TAG)
                    .commit();
        }
    }
}
