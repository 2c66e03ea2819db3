/*
 * Hosts the VIP list screen: inflates its layout and sets a toolbar with a back button and the
 * list title.
 */
package com.torrotra.android.vip.viplist;

import android.os.Bundle;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

/** Activity for vip list */
public class VipListActivity extends BaseActivity {

    /**
     * Final, so subclasses cannot change it: this screen does not force screenshot blocking.
     */
    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        // The content view is set before the toolbar setup, which needs the inflated layout.
        setContentView(R.layout.activity_vip_list);
        setupToolbarWithBack(getString(R.string.str_vip_list_title_vip_list));
    }
}
