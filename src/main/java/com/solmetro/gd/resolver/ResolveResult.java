/*
 * Holds the outcome of resolving an intent, together with its nested value types and a builder. It
 * carries the request payload, the matched service query as launcher, the service and component
 * targets, and the original intent. The two kinds of target share a label and differ only by
 * isService, so one list can mix both. The builder replaces missing target lists with empty ones
 * so callers can iterate without null checks, while the other fields may stay null.
 */
package com.solmetro.gd.resolver;

import android.content.Intent;

import com.solmetro.gd.GDServiceDetail;

import java.util.Collections;
import java.util.List;

public class ResolveResult {
    public static class Payload {
        /**
         * Either a String or a Map; when it is a map, IntentResolver looks for the URL under the
         * "url" key.
         */
        public final Object value;

        public final String[] keys;

        public Payload(Object value, String[] keys) {
            this.value = value;
            this.keys = keys;
        }
    }

    public static class ServiceQuery {
        public final GDServiceDetail detail;

        public final String name;

        public final String[] identifiers;

        public final boolean exclusive;

        public ServiceQuery(GDServiceDetail detail, String name, String[] identifiers, boolean exclusive) {
            this.detail = detail;
            this.name = name;
            this.identifiers = identifiers;
            this.exclusive = exclusive;
        }
    }

    public static class IntentHolder {
        public final Intent intent;

        public IntentHolder(Intent intent) {
            this.intent = intent;
        }
    }

    /**
     * The private constructor means only the target classes nested in ResolveResult can extend it.
     */
    public static abstract class Target {
        /**
         * For component targets IntentResolver puts the package name here, and for service targets
         * the provider address.
         */
        public final String label;

        private Target(String label) {
            this.label = label;
        }

        public abstract boolean isService();
    }

    public static class ComponentTarget extends Target {

        public final String className;

        public ComponentTarget(String label, String className) {
            super(label);
            this.className = className;
        }

        @Override
        public boolean isService() {
            return false;
        }
    }

    public static class ServiceTarget extends Target {
        /**
         * The query that produced this provider; all targets from one lookup share the same query
         * object.
         */
        public final ServiceQuery query;

        public ServiceTarget(ServiceQuery query, String label) {
            super(label);
            this.query = query;
        }

        @Override
        public boolean isService() {
            return true;
        }
    }

    public final Payload request;

    /**
     * Null when the request URL matched no service query.
     */
    public final ServiceQuery launcher;

    public final List<ServiceTarget> serviceTargets;

    public final List<ComponentTarget> componentTargets;


    public final IntentHolder intentHolder;

    private ResolveResult(Payload request, ServiceQuery launcher, List<ServiceTarget> serviceTargets, List<ComponentTarget> componentTargets, IntentHolder intentHolder) {
        this.request = request;
        this.launcher = launcher;
        this.serviceTargets = serviceTargets;
        this.componentTargets = componentTargets;
        this.intentHolder = intentHolder;
    }

    public static class Builder {
        private Payload request;
        private ServiceQuery launcher;
        private List<ServiceTarget> serviceTargets;
        private List<ComponentTarget> componentTargets;
        private IntentHolder intentHolder;

        public Builder setServiceTargets(List<ServiceTarget> serviceTargets) {
            this.serviceTargets = serviceTargets;
            return this;
        }

        public Builder setRequest(Payload request) {
            this.request = request;
            return this;
        }

        public Builder setLauncher(ServiceQuery launcher) {
            this.launcher = launcher;
            return this;
        }

        public Builder setComponentTargets(List<ComponentTarget> componentTargets) {
            this.componentTargets = componentTargets;
            return this;
        }

        public Builder setIntentHolder(IntentHolder intentHolder) {
            this.intentHolder = intentHolder;
            return this;
        }

        /**
         * Only the two lists get defaults; request, launcher and intentHolder pass through as set,
         * so they may be null. The lists are not copied, so the result shares them with whoever
         * supplied them.
         */
        public ResolveResult build() {
            List<ServiceTarget> serviceTargets = this.serviceTargets;

            if (serviceTargets == null) {
                serviceTargets = Collections.emptyList();
            }

            List<ComponentTarget> componentTargets = this.componentTargets;

            if (componentTargets == null) {
                componentTargets = Collections.emptyList();
            }

            return new ResolveResult(request, launcher, serviceTargets, componentTargets, intentHolder);

        }
    }

}
