/*
 * Turns an incoming intent into a ResolveResult that lists where it can be handled. Only a VIEW
 * intent with a data string is handled, and its URL is wrapped in a payload and matched to a
 * service query. When the query names a service detail, the matching providers become service
 * targets. Installed activities that accept the intent become component targets, and the intent
 * itself is kept for launching. Any other intent yields null.
 */
package com.solmetro.gd.resolver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.GDServiceProvider;
import com.solmetro.gd.services.ServiceDirectory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IntentResolver {
    private Intent intent;
    private Context context;
    private ServiceDirectory gdServices;

    /**
     * Sets all three fields in one step; a resolver made with the bare constructor has a null
     * intent, so resolve would just return null.
     */
    public static IntentResolver create(Intent intent, ServiceDirectory gdServices, Context context) {
        IntentResolver resolver = new IntentResolver();
        resolver.intent = intent;
        resolver.context = context;
        resolver.gdServices = gdServices;
        return resolver;
    }

    public ResolveResult resolve() {
        Intent intent = this.intent;

        ResolveResult.Payload query;

        // The URL goes under the "url" key of a map, so the lookup further down reads it through
        // the Map branch.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", intent.getDataString());
            query = new ResolveResult.Payload(map, null);
        }
        else {
            query = null;
        }

        if (query != null) {
            ResolveResult.Builder builder = new ResolveResult.Builder();

            builder.setRequest(query);

            ResolveResult.ServiceQuery q = null;

            if (query.value instanceof String) {
                q = ServiceQueryFinder.getInstance().findServiceQuery((String) query.value);
            }
            else if (query.value instanceof Map) {
                Object x = ((Map) query.value).get("url");

                if (x instanceof String) {
                    q = ServiceQueryFinder.getInstance().findServiceQuery((String) x);
                }
            }

            // When no query matches, neither service targets nor launcher are set, and build later
            // supplies an empty service list.
            if (q != null) {
                List<ResolveResult.ServiceTarget> serviceTargets;

                // With no service detail there is no provider lookup, so the result keeps the
                // launcher but has an empty service-target list.
                if (q.detail != null) {
                    // gdServices must be set whenever a detail is present; a null value throws
                    // here.
                    Objects.requireNonNull(gdServices);
                    List<GDServiceProvider> gdServiceProviders = GDAndroid.getInstance().getServiceProvidersFor(
                            q.detail.getIdentifier(),
                            q.detail.getVersion(),
                            q.detail.getServiceType());

                    if (gdServiceProviders != null) {
                        serviceTargets = new ArrayList<ResolveResult.ServiceTarget>();

                        // The first provider matching a preferred identifier is used alone;
                        // otherwise every provider is listed.
                        boolean exclusive = false;

                        // Identifiers are tried in their listed order, and the first one any
                        // provider matches wins. For example, with identifiers ["b", "a"] and
                        // providers a and b, only b's address is added. The inner break stops at
                        // the first matching provider and the outer break skips the remaining
                        // identifiers.
                        if (q.identifiers != null) {
                            for (String s : q.identifiers) {
                                for (GDServiceProvider p : gdServiceProviders) {
                                    if (s.equals(p.getIdentifier())) {
                                        exclusive = true;

                                        serviceTargets.add(new ResolveResult.ServiceTarget(q, p.getAddress()));
                                        break;
                                    }
                                }
                                if (exclusive) {
                                    break;
                                }
                            }
                        }

                        // Reached when identifiers are null or none matched: each provider's
                        // address becomes a target, in provider order.
                        if (!exclusive) {
                            for (GDServiceProvider p : gdServiceProviders) {
                                serviceTargets.add(new ResolveResult.ServiceTarget(q, p.getAddress()));
                            }
                        }
                    }
                    else {
                        // A null provider list is handled the same way as finding no providers.
                        serviceTargets = Collections.emptyList();
                    }
                }
                else {
                    serviceTargets = Collections.emptyList();
                }

                builder.setServiceTargets(serviceTargets);

                builder.setLauncher(q);
            }

            // Component lookup runs whether or not a service query matched. Each activity becomes
            // a target labelled with its package name, which Launcher later uses as the
            // component's package.
            List<ResolveInfo> resolveInfo = ResolveUtils.queryActivities(intent, context);

            List<ResolveResult.ComponentTarget> components = new ArrayList<ResolveResult.ComponentTarget>(resolveInfo.size());

            for (ResolveInfo ri : resolveInfo) {
                components.add(new ResolveResult.ComponentTarget(
                        ri.activityInfo.packageName,
                        ri.activityInfo.name
                ));
            }

            builder.setComponentTargets(components);

            builder.setIntentHolder(new ResolveResult.IntentHolder(intent));

            return builder.build();
        }
        else {
            return null;
        }
    }
}
