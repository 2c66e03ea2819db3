package com.torrotra.android.messaging.good.appkinetics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.messaging.good.R;
import com.torrotra.android.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display a dialog chooser to allow users to pick the AppKinetics provider to use. It will be
 * launched when there are 2 or more apps that support a service.
 *
 * <p>This activity should only be used in the {@link AppKineticsService} class.
 */
public class AppKineticsChooserActivity extends BaseActivity implements
        AppKineticsChooserListener {

    //region Constants

    private static final String EXTRA_APPKINETICS_SERVICE = "extra_appkinetics_service";
    private static final String EXTRA_PROVIDERS = "extra_providers";

    private static final String EXTRA_PARAMS = "extra_params";
    private static final String EXTRA_ATTACHMENTS = "extra_attachments";

    //endregion
    //region Fields

    public AppKineticsService service;
    public List<AppKineticsServiceProvider> providers;
    public Map<String, Object> params;
    public String[] attachments;

    //endregion
    //region Override & Interface Methods

    @Override
    public boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish() so it replaces the exit animation. Enter animation 0
        // means the screen underneath appears without one.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    //endregion
    //region BaseActivity Methods

    @Override
    public void onInitializedCreate(@Nullable final Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        // The early return leaves every field unset and builds no content view, so nothing after
        // this point may assume the fields are filled on a recreated activity.
        if (savedInstanceState != null) {
            // No support for restore
            finish();
            return;
        }

        boolean argumentsInvalid = false;
        // A launch is valid only with a service and a non-empty provider list. Params and
        // attachments may be null and are passed on unchanged.
        service = (AppKineticsService) getIntent().getSerializableExtra(EXTRA_APPKINETICS_SERVICE);
        if (service == null) {
            argumentsInvalid = true;
        } else {
            providers = getIntent().getParcelableArrayListExtra(EXTRA_PROVIDERS);
            if (CollectionUtils.isEmpty(providers)) {
                argumentsInvalid = true;
            } else {
                //noinspection unchecked
                params = (Map<String, Object>) getIntent()
                        .getSerializableExtra(EXTRA_PARAMS);
                attachments = getIntent().getStringArrayExtra(EXTRA_ATTACHMENTS);
            }
        }
        if (argumentsInvalid) {
            // Finishing before setContentView means an invalid launch never shows the chooser.
            finish();
            return;
        }

        setContentView(R.layout.activity_appkinetics_chooser);

        findViewById(R.id.appkinetics_chooser_background).setOnClickListener(
                v -> finish());
        findViewById(R.id.appkinetics_chooser_cancel).setOnClickListener(
                v -> finish());

        final RecyclerView recyclerView = findViewById(R.id.appkinetics_chooser_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppKineticsChooserAdapter(providers, this));
    }

    //endregion
    //region AppKinetics Methods

    /**
     * Create an {@link Intent} to launch this activity.
     *
     * @param context Any context
     * @param service The {@link AppKineticsService} to launch
     * @param providers List of providers to choose from
     * @param params Request parameters to send
     * @param attachments Request attachment file paths to send
     *
     * @return A new {@link Intent}
     */
    public static Intent createIntent(@NonNull final Context context,
            @NonNull final AppKineticsService service,
            @NonNull final List<AppKineticsServiceProvider> providers,
            @Nullable final Map<String, Object> params,
            @Nullable final String[] attachments) {
        final Intent intent = new Intent(context, AppKineticsChooserActivity.class);
        intent.putExtra(EXTRA_APPKINETICS_SERVICE, service);
        // The extra needs an ArrayList, and the providers list may be a lazy view, so it is
        // copied. Every element must be Parcelable.
        intent.putParcelableArrayListExtra(EXTRA_PROVIDERS, new ArrayList<>(providers));
        //noinspection Convert2Diamond
        intent.putExtra(EXTRA_PARAMS, params != null ? new HashMap<String, Object>(params) : null);
        // Attachments are file paths, and null is allowed.
        intent.putExtra(EXTRA_ATTACHMENTS, attachments);
        return intent;
    }

    @Override
    public void onProviderChosen(@NonNull final AppKineticsServiceProvider provider) {
        // The send is attempted before finishing. Send failures are logged inside the service, so
        // the chooser closes either way.
        service.sendToProvider(provider, params, attachments);
        finish();
    }

    //endregion
}
