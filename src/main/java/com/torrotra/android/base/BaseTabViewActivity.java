/*
 * Builds a tabbed screen in which a TabLayout is bound to a ViewPager whose pages are fragments
 * created from the subclass's list of TabDefinition objects. onInitializedCreate inflates the
 * layout and creates the pager adapter, restoring its position-to-fragment-tag map from saved
 * state. It then binds the tabs, and setupTabLayout gives each tab a custom view driven by a
 * TabViewHolder stored as the tab's tag. Selection callbacks update the holder's look, move the
 * pager and ask the current fragment for the toolbar title, falling back to overridable hooks when
 * that fragment is not a BaseFragment. The adapter records each instantiated fragment's tag so
 * getFragment can find it in the fragment manager, and that map is written into the saved state
 * bundle.
 */
package com.torrotra.android.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torrotra.android.R;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.StatusBannerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTabViewActivity<P extends BasePresenter> extends BaseActivity<P> implements TabLayout.OnTabSelectedListener {

  /**
   * Holds the icon, label and badge views of one inflated tab layout; it is stored as the
   * TabLayout.Tab tag so the selection callbacks can reach it.
   */
  public static class TabViewHolder {
    public final ImageView iconView;
    public final TextView labelView;
    public final TextView badgeView;

    /**
     * Shows either the label or the icon, not both: a non-null label wins and hides the icon view,
     * otherwise the icon resource is loaded and shown. The container must contain views with the
     * tab_icon, tab_label and tab_badge ids.
     */
    public TabViewHolder(@NonNull View containerView, @NonNull TabDefinition definition) {
      iconView = containerView.findViewById(R.id.tab_icon);
      labelView = containerView.findViewById(R.id.tab_label);
      badgeView = containerView.findViewById(R.id.tab_badge);

      if (definition.getLabel() != null) {
        labelView.setText(definition.getLabel());
        labelView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
      } else {
        int id = definition.getIconId();

        // wrap the icon so it can be tinted when the tab is selected
        Drawable iconDrawable = ContextCompat.getDrawable(iconView.getContext(), id);
        iconDrawable = DrawableCompat.wrap(iconDrawable);

        iconView.setImageDrawable(iconDrawable);
        labelView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
      }

      setBadge(definition.getBadgeValue());

      // Label tabs built with the three-argument constructor get the label text here, so screen
      // readers announce the same text that is shown.
      containerView.setContentDescription((definition.getContentDescription()));

      // text color depending on tab selection (so we don't need to do it manually in onTabSelected() & onTabUnselected()
      if (definition.getTextColorStateList() != null) {
        labelView.setTextColor(definition.getTextColorStateList());
      }
    }

    public void setBadge(@Nullable String value) {
      // tab badges are currently always hidden
      ViewUtils.setVisibility(badgeView, false);
    }

    /**
     * Tinting only happens for icon tabs; label tabs rely on labelView.setSelected so a
     * state-based color list from the definition can switch color.
     */
    public void setSelected(boolean selected) {
      // change icon color if selected or un-selected
      if(iconView.getVisibility() == View.VISIBLE) {
        // Colors are resolved from the shared class-level resource ids on each call, e.g.
        // selecting tints the icon with activeTabColorRes and unselecting tints it with
        // inactiveTabColorRes.
        int offColor = ContextCompat.getColor(iconView.getContext(), inactiveTabColorRes);
        int currentColor = selected
            ? ContextCompat.getColor(iconView.getContext(), activeTabColorRes) : offColor;

        DrawableCompat.setTint(iconView.getDrawable(), currentColor);
      }
      // Runs for icon tabs too, so the label's selected state always matches the tab even while it
      // is hidden.
      labelView.setSelected(selected);
    }
  }

  /**
   * Describes one tab: the tag identifies the page (the adapter hashes it into the item id), and a
   * non-null label or else the icon resource decides what TabViewHolder shows.
   */
  public static class TabDefinition {
    @NonNull
    public final String tag;  // do not change the tag values
    @Nullable
    public CharSequence label;
    @DrawableRes
    public int iconId;
    @Nullable
    public String badgeValue;
    @NonNull
    public final String contentDescription;
    @Nullable
    public ColorStateList textColors;

    /**
     * Icon tab; label stays null, which is what makes TabViewHolder show the icon.
     */
    public TabDefinition(@NonNull String tag, @DrawableRes int iconId, @Nullable String badgeValue,
        @NonNull String contentDescription) {
      this.tag = tag;
      this.iconId = iconId;
      this.badgeValue = badgeValue;
      this.contentDescription = contentDescription;
    }

    /**
     * Label tab whose content description is the label's text.
     */
    public TabDefinition(@NonNull String tag, @NonNull CharSequence label,
        @Nullable String badgeValue) {
      this(tag, label, badgeValue, label.toString());
    }

    /**
     * Label tab; iconId stays 0 and is not read because the label is non-null.
     */
    public TabDefinition(@NonNull String tag, @NonNull CharSequence label,
        @Nullable String badgeValue, @NonNull String contentDescription) {
      this.tag = tag;
      this.label = label;
      this.badgeValue = badgeValue;
      this.contentDescription = contentDescription;
    }

    @Nullable
    public String getBadgeValue() {
      return this.badgeValue;
    }

    @NonNull
    public String getContentDescription() {
      return contentDescription;
    }

    public int getIconId() {
      return iconId;
    }

    @Nullable
    public CharSequence getLabel() {
      return label;
    }

    public String getTag() {
      return tag;
    }

    @Nullable
    public ColorStateList getTextColorStateList() {
      return textColors;
    }

    public void setBadgeValue(@Nullable String value) {
      this.badgeValue = value;
    }

    public void setTextColorStateList(@Nullable ColorStateList colorStateList) {
      this.textColors = colorStateList;
    }
  }

  /**
   * Color resources that TabViewHolder.setSelected uses to tint icon tabs.
   */
  @ColorRes
  public static final int activeTabColorRes = R.color.bottom_navigation_bar_active;
  @ColorRes
  public static final int inactiveTabColorRes = R.color.bottom_navigation_bar_inactive;

  public TabLayout mTabLayout;
  public ViewPager mViewPager;
  public TabViewPageAdapter mTabViewPageAdapter;

  /**
   * Position of the selected tab, set in onTabSelected and used to look up the current fragment
   * for reselection and toolbar refresh.
   */
  public int mCurrentTabIndex = 0;

  /**
   * Read by setupTabLayout; the order of this list defines both tab and page positions.
   */
  @NonNull
  public abstract List<TabDefinition> getTabDefinitions();

  @LayoutRes
  public int getLayout() {
    return R.layout.activity_tab_view;
  }

  @Override
  @IdRes
  public int getNetworkBannerResId() {
    return R.id.network_banner_under_tabs;
  }

  /**
   * Called by the adapter's getItem when the pager needs a new page fragment for a definition.
   */
  @Nullable
  public abstract Fragment onCreateTabFragment(@NonNull TabDefinition tabDefinition);

  /**
   * These hooks run when the relevant fragment is not a BaseFragment, including when it is null;
   * onNewUiGetFragment receives every result of the adapter's getFragment.
   */
  public void onNewUiGetFragment(@Nullable Fragment fragment) {}

  public void onNewUiTabSelected(@Nullable Fragment fragment) {}

  public void onNewUiTabReselected(@Nullable Fragment fragment) {}

  public void onNewUiRefreshToolbar(@Nullable Fragment fragment) {}

  /**
   * The adapter must be attached before setupWithViewPager, which registers the TabLayout on it;
   * the notifyDataSetChanged in setupTabLayout then rebuilds the tabs from the definitions.
   */
  @Override
  public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
    super.onInitializedCreate(savedInstanceState);
    setContentView(getLayout());

    mViewPager = findViewById(R.id.view_pager);

    // setup view page adapter
    mTabViewPageAdapter =
        new TabViewPageAdapter(this.getSupportFragmentManager(), savedInstanceState);
    mViewPager.setAdapter(mTabViewPageAdapter);

    // setup tab layout
    mTabLayout = findViewById(R.id.sliding_tabs);
    mTabLayout.setupWithViewPager(mViewPager);
    setupTabLayout();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    // Save the fragment tags so the adapter can find the current fragments again,
    // available through the savedInstanceState object in onInitializedCreate
    if (mTabViewPageAdapter != null) {
      mTabViewPageAdapter.onSaveInstanceInstate(outState);
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // Uses mCurrentTabIndex rather than the tab's position, since the reselected tab is the one
    // onTabSelected already recorded.
    Fragment fragment = mTabViewPageAdapter.getFragment(mCurrentTabIndex);
    if (fragment instanceof BaseFragment) {
      ((BaseFragment) fragment).onReselected();
    } else {
      onNewUiTabReselected(fragment);
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {

    // Hide the status banner in case it is visible.
    clearStatusBanner(false);

    // Set the initial delay for the status banner, we don't want it to show immediately after tab switching.
    if (mStatusBannerManager != null) {
      mStatusBannerManager.setInitialDelay(2000);
    }

    // change tab selection state
    TabViewHolder holder = (TabViewHolder) tab.getTag();

    if (holder != null) {
      holder.setSelected(true);
    }

    // The index is stored before getFragment so the lookup and the following refreshToolbar both
    // see the new tab.
    mCurrentTabIndex = tab.getPosition();
    mViewPager.setCurrentItem(mCurrentTabIndex, true);

    Fragment fragment = mTabViewPageAdapter.getFragment(mCurrentTabIndex);
    if (fragment instanceof BaseFragment) {
      BaseFragment baseFragment = (BaseFragment) fragment;
      // The toolbar is only refreshed when the fragment is attached and has a title or a custom
      // title view; otherwise the previous toolbar content stays.
      if (baseFragment.isAdded() && (baseFragment.getTitle() != null
          || baseFragment.getCustomTitleView() != null)) {
        refreshToolbar();
        invalidateOptionsMenu();
      }
    } else {
      onNewUiTabSelected(fragment);
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    TabViewHolder holder = (TabViewHolder) tab.getTag();
    if (holder != null) {
      holder.setSelected(false);
    }
  }

  @Override
  public void refreshToolbar() {
    // A custom title view takes priority over a text title; with neither, the toolbar is left
    // unchanged.
    Fragment fragment = mTabViewPageAdapter.getFragment(mCurrentTabIndex);
    if (fragment instanceof BaseFragment) {
      BaseFragment baseFragment = (BaseFragment) fragment;
      View customTitleView = baseFragment.getCustomTitleView();
      if (customTitleView != null) {
        setToolbarCustomTitleView(customTitleView);
      } else {
        String title = baseFragment.getTitle();
        if (title != null) {
          setToolbarTitle(title);
        }
      }
    } else {
      onNewUiRefreshToolbar(fragment);
    }
  }

  public void setTabMode(int mode) {
    mTabLayout.setTabMode(mode);
  }

  /**
   * Order matters: definitions go into the adapter first, notifyDataSetChanged makes the bound
   * TabLayout rebuild its tabs, and only then can each tab receive its custom view.
   */
  public final void setupTabLayout() {
    mTabViewPageAdapter.setItems(getTabDefinitions());
    mTabViewPageAdapter.notifyDataSetChanged();

    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      // Stops at the adapter count so a tab without a definition gets no custom view.
      if (i >= mTabViewPageAdapter.getCount()) {
        break;
      }

      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null) {
        @LayoutRes int layoutRes = R.layout.tab_badged;
        // Inflated without a parent because setCustomView attaches it to the tab.
        View view = getLayoutInflater().inflate(layoutRes, null);
        TabDefinition tabDef = mTabViewPageAdapter.getTabDefinition(i);
        if (tabDef == null) {
          continue;
        }
        TabViewHolder holder = new TabViewHolder(view, tabDef);
        // Matches the initial look to the tab that is already selected, since the listener is not
        // registered yet and no callback reports it.
        holder.setSelected(tab.isSelected());
        tab.setCustomView(view);
        // The holder stored here is what onTabSelected, onTabUnselected and updateBadgesInTabs
        // read back.
        tab.setTag(holder);
      }
    }
    // Registered after the loop, so no selection callback runs while the custom views are being
    // attached.
    mTabLayout.addOnTabSelectedListener(this);
  }

  /**
   * Pushes each definition's current badgeValue into its tab's holder; callers change values
   * through TabDefinition.setBadgeValue and then call this.
   */
  public void updateBadgesInTabs() {
    for (int i = 0; i < mTabViewPageAdapter.getCount(); i++) {
      TabViewHolder holder = null;
      if (i >= 0 && i < mTabViewPageAdapter.getCount()) {
        TabLayout.Tab tab = mTabLayout.getTabAt(i);
        holder = tab != null && tab.getTag() != null ? (TabViewHolder) tab.getTag() : null;
      }

      if (holder != null) {
        holder.setBadge(mTabViewPageAdapter.getBadgeValue(i));
      }
    }
  }

  // Pager adapter that keeps the tags of its fragments so that the current fragments
  // can be retrieved from the fragment manager
  public class TabViewPageAdapter extends FragmentPagerAdapter {

    /**
     * Filled by setItems; the list index equals the tab and page position.
     */
    public final List<TabDefinition> tabDefinitions = new ArrayList<>();

    //  When using FragmentPagerAdapter we need to keep the fragment tags
    // so that we can retrieve the current fragments from the fragment manager
    public final Map<Integer, String> fragmentTags;

    /**
     * With saved state, the map is the one onSaveInstanceInstate wrote under the same key, so
     * getFragment can find fragments the fragment manager restored before any page is instantiated
     * again.
     */
    public TabViewPageAdapter(@NonNull FragmentManager fragmentManager,
        @Nullable Bundle savedInstanceState) {
      super(fragmentManager);

      if (savedInstanceState != null) {
        fragmentTags = (HashMap<Integer, String>) savedInstanceState.getSerializable(
            "fragment_tag_key");
      } else {
        fragmentTags = new HashMap<>();
      }
    }

    @Nullable
    public String getBadgeValue(int position) {
      String result = null;
      // Returns null for positions at or past the count.
      if (position < getCount()) {
        result = tabDefinitions.get(position).getBadgeValue();
      }
      return result;
    }

    @Override
    public int getCount() {
      return tabDefinitions.size();
    }

    @Nullable
    public Fragment getFragment(int position) {
      String tag = fragmentTags.get(position);
      if (tag == null) {
        return null;
      }
      // Looking up by tag returns the fragment the manager currently holds for that page, which
      // may be a restored instance rather than one made by getItem.
      Fragment fragment = BaseTabViewActivity.this.getSupportFragmentManager().findFragmentByTag(tag);
      BaseTabViewActivity.this.onNewUiGetFragment(fragment);
      return fragment;
    }

    @Override
    public Fragment getItem(int position) {
      TabDefinition tabDef = tabDefinitions.get(position);
      return onCreateTabFragment(tabDef);
    }

    @Override
    public long getItemId(int position) {
      // Because the id comes from the tag's hash, a page keeps its id, and so its
      // FragmentPagerAdapter fragment tag, when the definition list is reordered.
      return tabDefinitions.get(position).tag.hashCode(); // unique hash id for each tab
    }

    @Override
    public int getItemPosition(Object object) {
      return POSITION_NONE; // trigger recreate fragments
    }

    @Nullable
    public TabDefinition getTabDefinition(int position) {
      TabDefinition result = null;
      if (position < getCount()) {
        result = tabDefinitions.get(position);
      }

      return result;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

      // When using a FragmentPagerAdapter we need to keep the fragment tags
      // so that we can retrieve the current fragments from the fragment manager
      Object result = super.instantiateItem(container, position);

      // The parent either reuses the fragment the manager already has for this item id or creates
      // one through getItem; both cases refresh the map entry.
      if (result instanceof Fragment) {
        Fragment fragment = (Fragment) result;
        String tag = fragment.getTag();
        fragmentTags.put(position, tag);
      }

      return result;
    }

    // save the fragment tag keys so we can retrieve the current fragments from the fragment manager
    public void onSaveInstanceInstate(@NonNull Bundle outState) {
      // Stored under the key the constructor reads back.
      outState.putSerializable("fragment_tag_key", (Serializable) fragmentTags);
    }

    /**
     * Replaces the definitions rather than appending; callers must call notifyDataSetChanged
     * afterwards, as setupTabLayout does.
     */
    public void setItems(@NonNull List<TabDefinition> definitions) {
      tabDefinitions.clear();
      tabDefinitions.addAll(definitions);
    }
  }
}
