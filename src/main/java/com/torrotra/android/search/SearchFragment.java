package com.torrotra.android.search;

import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BasePresenter;

/**
 * Base of the global search tabs that run without a presenter; each runs the query of the
 * search bar through submitQuery.
 */
public abstract class SearchFragment extends BaseFragment<BasePresenter> implements ISearchable {
}
