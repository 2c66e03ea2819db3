/*
 * Makes the fragment inflate its views with the inflater from CustomLayoutInflaterFactory instead
 * of the default inflater; this override is the class's only member.
 */
package com.torrotra.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrotra.android.framework.CustomLayoutInflaterFactory;

public abstract class BaseSecureFragment extends Fragment {

    // supplies the custom inflater instead of the default one
    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        return CustomLayoutInflaterFactory.from(requireContext());
    }

}
