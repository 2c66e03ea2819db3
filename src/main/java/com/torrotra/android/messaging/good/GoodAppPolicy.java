/*
 * Turns a raw policy map into typed settings. The constructor reads the "basic", "advanced" and
 * "custom_proxy" sub-maps, maps their allow lists to boolean flags on GoodBasic and Advanced, and
 * builds up to four custom proxy configurations in CustomProxy. getPolicyValue is the lookup used
 * throughout; it returns a default whenever a map or key is missing or null. The static
 * currentPolicy holds a process-wide policy that starts from an empty map. CustomProxy is an inner
 * class that reads the enclosing advanced settings, so the constructor must create Advanced before
 * it.
 */
package com.torrotra.android.messaging.good;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.framework.IAppPolicy;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class GoodAppPolicy implements IAppPolicy {

    /**
     * Starts from an empty map. Its defaults: no basic or advanced allows, feedback disabled,
     * refresh token period -1, an empty bypass list and no proxies.
     */
    public static GoodAppPolicy currentPolicy = new GoodAppPolicy(new HashMap<>());

    @Nullable
    public static <T> T getPolicyValue(
            @Nullable Map<String, Object> map,
            String key,
            @Nullable T defaultValue
    ) {
        // A null map or a key mapped to null both yield the default. For example, {"version":
        // null} with default "0.0" gives "0.0".
        return map != null && map.get(key) != null
                ? (T) (map.get(key)) : defaultValue;
    }

    public static boolean isUriInDomains(
            @NonNull Uri uri,
            @Nullable List<String> domains
    ) {
        // A null or empty domain list matches nothing, and so does a URI without a host.
        if (CollectionUtils.isEmpty(domains)) {
            return false;
        }
        final String uriDomain = uri.getHost();
        if (org.apache.commons.lang.StringUtils.isEmpty(uriDomain)) {
            return false;
        }
        // A domain matches its exact host or any subdomain. A leading dot is kept as given;
        // otherwise one is added. For "example.com", host "chat.example.com" ends with
        // ".example.com" and matches, while "badexample.com" does not. With ".example.com", the
        // bare host "example.com" no longer matches. Empty entries are skipped.
        for (final String domain : domains) {
            if (org.apache.commons.lang.StringUtils.isNotEmpty(domain)
                    && (uriDomain.equals(domain)
                    || uriDomain.endsWith(domain.startsWith(".") ? domain : "." + domain))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A proxy that passed validation: host and port, plus the domains it serves.
     */
    public class ProxyConfiguration {
        public String proxyHostName;
        public int proxyPort;
        public List<String> proxyDomains;

        public List<String> getProxyDomains() {
            return proxyDomains;
        }

        public String getProxyHostName() {
            return proxyHostName;
        }

        public int getProxyPort() {
            return proxyPort;
        }

        /**
         * Only slot 1 is added without a domain list, so it is the only configuration that can be
         * the default.
         */
        public boolean isDefault() {
            return proxyDomains == null || proxyDomains.isEmpty();
        }

        public void setProxyDomains(List<String> proxyDomains) {
            this.proxyDomains = proxyDomains;
        }

        public void setProxyHostName(String proxyHostName) {
            this.proxyHostName = proxyHostName;
        }

        public void setProxyPort(int proxyPort) {
            this.proxyPort = proxyPort;
        }
    }

    /**
     * Reads the four custom_proxy slots from the "custom_proxy" sub-map in the constructor and
     * keeps those that pass validation, in slot order. It is non-static so addProxyConfiguration
     * can read the enclosing policy's advanced flags.
     */
    public class CustomProxy {
        public static final String CUSTOM_PROXY1_OPTIONS = "custom_proxy_options";
        public static final String CUSTOM_PROXY1_ENABLED = "custom_proxy_enabled";
        public static final String CUSTOM_PROXY1_HOST = "custom_proxy_host";
        public static final String CUSTOM_PROXY1_PORT = "custom_proxy_port";

        public static final String CUSTOM_PROXY2_OPTIONS = "custom_proxy2_options";
        public static final String CUSTOM_PROXY2_ENABLED = "custom_proxy2_enabled";
        public static final String CUSTOM_PROXY2_HOST = "custom_proxy2_host";
        public static final String CUSTOM_PROXY2_PORT = "custom_proxy2_port";
        public static final String CUSTOM_PROXY2_DOMAIN = "custom_proxy2_domain";

        public static final String CUSTOM_PROXY3_OPTIONS = "custom_proxy3_options";
        public static final String CUSTOM_PROXY3_ENABLED = "custom_proxy3_enabled";
        public static final String CUSTOM_PROXY3_HOST = "custom_proxy3_host";
        public static final String CUSTOM_PROXY3_PORT = "custom_proxy3_port";
        public static final String CUSTOM_PROXY3_DOMAIN = "custom_proxy3_domain";

        public static final String CUSTOM_PROXY4_OPTIONS = "custom_proxy4_options";
        public static final String CUSTOM_PROXY4_ENABLED = "custom_proxy4_enabled";
        public static final String CUSTOM_PROXY4_HOST = "custom_proxy4_host";
        public static final String CUSTOM_PROXY4_PORT = "custom_proxy4_port";
        public static final String CUSTOM_PROXY4_DOMAIN = "custom_proxy4_domain";

        /**
         * The "custom_proxy" sub-map, or an empty map when the policy has none.
         */
        public Map<String, Object> mCustomProxy;
        /**
         * Valid configurations in slot order 1 to 4. getProxyConfiguration depends on this order.
         */
        public List<ProxyConfiguration> mProxyConfigurations = new ArrayList<>();

        public CustomProxy(Map<String, Object> customProxy) {
            mCustomProxy = customProxy;

            // Slot 1 passes no domain key, so when it is valid it becomes the default proxy.
            addProxyConfiguration(
                    CUSTOM_PROXY1_OPTIONS,
                    CUSTOM_PROXY1_ENABLED,
                    CUSTOM_PROXY1_HOST,
                    CUSTOM_PROXY1_PORT,
                    null
            );

            addProxyConfiguration(
                    CUSTOM_PROXY2_OPTIONS,
                    CUSTOM_PROXY2_ENABLED,
                    CUSTOM_PROXY2_HOST,
                    CUSTOM_PROXY2_PORT,
                    CUSTOM_PROXY2_DOMAIN
            );

            addProxyConfiguration(
                    CUSTOM_PROXY3_OPTIONS,
                    CUSTOM_PROXY3_ENABLED,
                    CUSTOM_PROXY3_HOST,
                    CUSTOM_PROXY3_PORT,
                    CUSTOM_PROXY3_DOMAIN
            );

            addProxyConfiguration(
                    CUSTOM_PROXY4_OPTIONS,
                    CUSTOM_PROXY4_ENABLED,
                    CUSTOM_PROXY4_HOST,
                    CUSTOM_PROXY4_PORT,
                    CUSTOM_PROXY4_DOMAIN
            );
        }

        /**
         * A slot is enabled only when its options list contains the matching enabled string, for
         * example custom_proxy2_options containing "custom_proxy2_enabled". Invalid slots are
         * dropped without error; a warning is logged only when network debugging is on. The port
         * is read as a string and parsed.
         */
        public final void addProxyConfiguration(
                final String pOptionsPolicyKey,
                final String pOptionsPolicyValue,
                final String pHostNamePolicyKey,
                final String pPortPolicyKey,
                final String pDomainPolicyKey
        ) {
            List<String> customProxyOptions = getPolicyValue(
                    mCustomProxy,
                    pOptionsPolicyKey,
                    new ArrayList<>()
            );
            // A missing options key gives an empty list, so the slot is skipped.
            if (!customProxyOptions.contains(pOptionsPolicyValue)) {
                return;
            }
            ProxyConfiguration proxyConfiguration = new ProxyConfiguration();
            String proxyHostnameString = getPolicyValue(
                    mCustomProxy,
                    pHostNamePolicyKey,
                    ""
            );
            proxyConfiguration.setProxyHostName(proxyHostnameString);

            int proxyPort = 0;
            try {
                proxyPort = Integer.valueOf(
                        getPolicyValue(mCustomProxy, pPortPolicyKey, "0")
                );
            } catch (NumberFormatException e) {
                Timber.e(e);
            }

            proxyConfiguration.setProxyPort(proxyPort);

            // A blank host, or a port of zero or less, rejects the slot. For example, port "abc"
            // fails to parse, stays 0 and is rejected.
            if ((StringUtils.isNullOrEmptyTrimmed(proxyConfiguration.getProxyHostName())) ||
                    (proxyConfiguration.getProxyPort() <= 0)) {
                // advanced is the enclosing policy's field, so it must already be assigned when
                // the CustomProxy constructor calls this method.
                if (advanced.networkDebugging()) {
                    Timber.w(
                            "Wrong custom proxy '%s' (host: '%s', port: %d)",
                            pOptionsPolicyKey,
                            proxyConfiguration.getProxyHostName(),
                            proxyConfiguration.getProxyPort()
                    );
                }
                return;
            }
            // A slot given a domain key must list at least one domain; otherwise it is rejected
            // instead of becoming a second default.
            if (!org.apache.commons.lang.StringUtils.isEmpty(pDomainPolicyKey)) {
                ArrayList<String> proxyDomainList = new ArrayList<>();
                String proxyDomainString = getPolicyValue(
                        mCustomProxy,
                        pDomainPolicyKey, ""
                );
                if (!StringUtils.isNullOrEmptyTrimmed(proxyDomainString)) {
                    // Entries are split on commas, trimmed, and blank ones dropped: " a.com,
                    // ,b.com" gives [a.com, b.com].
                    for (String proxyDomain : proxyDomainString.split(",")) {
                        if (!StringUtils.isNullOrEmptyTrimmed(proxyDomain)) {
                            proxyDomainList.add(proxyDomain.trim());
                        }
                    }
                }
                if (proxyDomainList.isEmpty()) {
                    if (advanced.networkDebugging()) {
                        Timber.w("'%s' policy cannot be empty", pDomainPolicyKey);
                    }
                    return;
                } else {
                    proxyConfiguration.setProxyDomains(proxyDomainList);
                }
            }

            if (advanced.networkDebugging()) {
                Timber.i(
                        "App policy - %s - %s - %d - %s",
                        pOptionsPolicyKey,
                        proxyConfiguration.getProxyHostName(),
                        proxyConfiguration.getProxyPort(),
                        proxyConfiguration.getProxyDomains() != null ?
                                proxyConfiguration.getProxyDomains() : ""
                );
            }

            mProxyConfigurations.add(proxyConfiguration);
        }

        /**
         * True when at least one slot passed validation.
         */
        public boolean enabled() {
            return !mProxyConfigurations.isEmpty();
        }

        @Nullable
        public ProxyConfiguration getProxyConfiguration(@NonNull final Uri pUri) {
            if (!enabled()) {
                return null;
            }
            ProxyConfiguration defaultProxyConfiguration = null;
            for (final ProxyConfiguration proxyConfiguration : getProxyConfigurations()) {
                if (proxyConfiguration.isDefault()) {
                    defaultProxyConfiguration = proxyConfiguration;
                } else {
                    if (isUriInDomains(pUri, proxyConfiguration.getProxyDomains())) {
                        return proxyConfiguration;
                    }
                }
            }
            return defaultProxyConfiguration;
        }

        /**
         * Returns the list held in the field itself.
         */
        public List<ProxyConfiguration> getProxyConfigurations() {
            return mProxyConfigurations;
        }
    }

    /**
     * Maps each string in the basic allow list to one flag. Every flag starts false except
     * feedbackDisabled, which starts true and is cleared by "EnableFeedback". Repeated entries
     * change nothing further, and unknown ones are only logged.
     */
    public static class GoodBasic
            implements Basic, IGoodAppPolicy {
        public boolean photoPickerEnabled;
        public boolean webViewEnabled;
        public boolean sendingEmojisEnabled;
        public boolean cameraOnlyUploadEnabled;
        public boolean feedbackDisabled = true;
        public boolean sharingEnabled;
        public boolean openLinksWithBBAccessEnabled;
        public boolean copyEnabled;
        public boolean enforcePincodeEnabled;
        public boolean enableOpeningEmailAddressEnabled;
        public boolean addressBookEnabled;
        public boolean disablePincodeEnabled;
        public boolean disableSSOEnabled;
        public boolean disableIntroductionEnabled;
        public boolean allowOpenSecuredExternalApplicationEnabled;
        public boolean enforceOpenMediaAndPdfEnabled;

        public GoodBasic(@NonNull List<String> basic) {
            for (String allow : basic) {
                Timber.i("BlackBerry basic policy: %s", allow);
                switch (allow) {
                    case "EnableFeedback":
                        feedbackDisabled = false;
                        break;
                    case "EnableOpeningEmailAddress":
                        enableOpeningEmailAddressEnabled = true;
                        break;
                    case "EnableSendEmojis":
                        sendingEmojisEnabled = true;
                        break;
                    case "DisablePinCode":
                        disablePincodeEnabled = true;
                        break;
                    case "DisableSSO":
                        disableSSOEnabled = true;
                        break;
                    case "EnforceOpenMediaAndPdf":
                        enforceOpenMediaAndPdfEnabled = true;
                        break;
                    case "AddressBook":
                        addressBookEnabled = true;
                        break;
                    case "EnforcePinCode":
                        enforcePincodeEnabled = true;
                        break;
                    case "BBAccess":
                        openLinksWithBBAccessEnabled = true;
                        break;
                    case "Copy":
                        copyEnabled = true;
                        break;
                    case "Sharing":
                        sharingEnabled = true;
                        break;
                    // This entry sets the flag returned by isUploadDirectlyFromCameraOnly.
                    case "DisableAccessToPhotoGallery":
                        cameraOnlyUploadEnabled = true;
                        break;
                    case "WebView":
                        webViewEnabled = true;
                        break;
                    case "DisableIntroduction":
                        disableIntroductionEnabled = true;
                        break;
                    case "PhotoPicker":
                        photoPickerEnabled = true;
                        break;
                    case "EnableOpenInAppKineticsApps":
                        allowOpenSecuredExternalApplicationEnabled = true;
                        break;
                    default:
                        Timber.w("Unsupported basic allow: %s", allow);
                        break;
                }
            }
        }

        @Override
        public boolean photoPicker() {
            return photoPickerEnabled;
        }

        @Override
        public boolean enableSendingEmojis() {
            return sendingEmojisEnabled;
        }

        @Override
        public boolean webView() {
            return webViewEnabled;
        }

        @Override
        public boolean isUploadDirectlyFromCameraOnly() {
            return cameraOnlyUploadEnabled;
        }

        /**
         * True unless the allow list contained "EnableFeedback".
         */
        @Override
        public boolean disableFeedback() {
            return feedbackDisabled;
        }

        @Override
        public boolean sharing() {
            return sharingEnabled;
        }

        @Override
        public boolean openLinksWithBBAccess() {
            return openLinksWithBBAccessEnabled;
        }

        @Override
        public boolean copy() {
            return copyEnabled;
        }

        @Override
        public boolean enforcePincode() {
            return enforcePincodeEnabled;
        }

        @Override
        public boolean enableOpeningEmailAddress() {
            return enableOpeningEmailAddressEnabled;
        }

        @Override
        public boolean addressBook() {
            return addressBookEnabled;
        }

        @Override
        public boolean disablePincode() {
            return disablePincodeEnabled;
        }

        @Override
        public boolean disableSSO() {
            return disableSSOEnabled;
        }

        @Override
        public boolean disableIntroduction() {
            return disableIntroductionEnabled;
        }

        @Override
        public boolean allowOpenSecuredExternalApplication() {
            return allowOpenSecuredExternalApplicationEnabled;
        }

        @Override
        public boolean enforceOpenMediaAndPdf() {
            return enforceOpenMediaAndPdfEnabled;
        }
    }

    /**
     * Flags come from the advanced allow list. The refresh token period and bypass domains are not
     * part of that list; the policy constructor sets them afterwards.
     */
    public static class Advanced
            implements IAppPolicy.Advanced {
        public boolean analyticsEnabled;
        public boolean crashReportingEnabled;
        public boolean networkDebuggingEnabled;

        /**
         * -1 when the policy has no numeric RefreshTokenPeriod. It is 0 only until the constructor
         * sets it.
         */
        public int refreshTokenPeriod;
        /**
         * Null until setBypassProxyDomains runs. The constructor always calls it, so a constructed
         * policy holds a list, possibly empty.
         */
        public List<String> bypassProxyDomainList;

        public Advanced(@NonNull List<String> advanced) {
            for (String allow : advanced) {
                Timber.i("BlackBerry advanced policy: %s", allow);
                switch (allow) {
                    case "Analytics":
                        analyticsEnabled = true;
                        break;
                    case "CrashReporting":
                        crashReportingEnabled = true;
                        break;
                    case "enableNetworkDebugging":
                        networkDebuggingEnabled = true;
                        break;
                    default:
                        Timber.w("Unsupported advanced allow: %s", allow);
                        break;
                }
            }
        }

        @Override
        public boolean analytics() {
            return analyticsEnabled;
        }

        @Override
        public boolean crashReporting() {
            return crashReportingEnabled;
        }

        @Override
        public boolean networkDebugging() {
            return networkDebuggingEnabled;
        }

        @Override
        public int refreshTokenPeriod() {
            return refreshTokenPeriod;
        }

        public void setRefreshTokenPeriod(final int refreshTokenPeriod) {
            this.refreshTokenPeriod = refreshTokenPeriod;
        }

        /**
         * Null or blank input gives an empty list. Otherwise entries are split on commas, trimmed
         * and blanks dropped: "a.com, b.com" gives [a.com, b.com].
         */
        public void setBypassProxyDomains(final String bypassProxyDomains) {
            ArrayList<String> bypassProxyDomainList = new ArrayList<>();
            if (!StringUtils.isNullOrEmptyTrimmed(bypassProxyDomains)) {
                for (final String bypassProxyDomain : bypassProxyDomains.split(",")) {
                    if (!StringUtils.isNullOrEmptyTrimmed(bypassProxyDomain)) {
                        bypassProxyDomainList.add(bypassProxyDomain.trim());
                    }
                }
            }

            this.bypassProxyDomainList = bypassProxyDomainList;
        }

        public List<String> bypassProxyDomains() {
            return bypassProxyDomainList;
        }
    }

    /**
     * The map given to the constructor. podDomain, ssoServerUrl, policyVersion and
     * nameOfRetrievePasswordButton read it again on each call.
     */
    public final Map<String, Object> rawPolicy;
    public final GoodBasic basic;
    public final CustomProxy customProxy;

    public final Advanced advanced;

    public GoodAppPolicy(@NonNull Map<String, Object> policyObject) {
        rawPolicy = policyObject;

        // Missing sections become empty maps, so an empty policy still produces all default
        // settings.
        Map<String, Object> basicPolicy = getPolicyValue(rawPolicy, "basic", new HashMap<>());
        Map<String, Object> advancedPolicy = getPolicyValue(rawPolicy, "advanced", new HashMap<>());
        Map<String, Object> customProxyPolicy = getPolicyValue(
                rawPolicy, "custom_proxy", new HashMap<>()
        );

        List<String> basicPolicyAllows = getPolicyValue(
                basicPolicy, "basicAllows", new ArrayList<>()
        );
        List<String> advancedAllows = getPolicyValue(
                advancedPolicy, "advancedAllows", new ArrayList<>()
        );
        // Order matters. advanced must be assigned before CustomProxy is built, because its
        // constructor calls addProxyConfiguration, which reads advanced.networkDebugging().
        this.basic = new GoodBasic(basicPolicyAllows);
        this.advanced = new Advanced(advancedAllows);
        this.customProxy = new CustomProxy(customProxyPolicy);

        // Only a Number is accepted, truncated to int. 3600 gives 3600 and 12.7 gives 12; the
        // string "3600" or a missing key gives -1.
        Object advancedRefreshTokenPeriod = getPolicyValue(
                advancedPolicy, "RefreshTokenPeriod", null
        );

        advanced.setRefreshTokenPeriod(
                advancedRefreshTokenPeriod instanceof Number
                        ? ((Number) advancedRefreshTokenPeriod).intValue()
                        : -1
        );
        // A missing key passes null, which produces an empty bypass list.
        advanced.setBypassProxyDomains(
                (String) getPolicyValue(
                        advancedPolicy, "BypassProxyDomains", null
                )
        );

        if (advanced.networkDebugging()) {
            Timber.i(
                    "App policy - %s - %s",
                    "BypassProxyDomains",
                    advanced.bypassProxyDomains() != null ? advanced.bypassProxyDomains() : ""
            );
        }

    }

    @Override
    public Basic basicAllows() {
        return basic;
    }

    @Override
    public Advanced advancedAllows() {
        return advanced;
    }

    public CustomProxy customProxySettings() {
        return customProxy;
    }

    @Override
    public String nameOfRetrievePasswordButton() {
        // Falls back to the reset-password string resource when the key is absent or null.
        return getPolicyValue(
                rawPolicy,
                "nameOfRetrievePasswordButton",
                BaseApp.getContext().getString(R.string.str_act_login_reset_password)
        );
    }

    @Override
    public boolean refreshAppPolicy(@Nullable Bundle savedInstanceState) {
        // Always returns false, whatever bundle is passed.
        return false;
    }

    @Nullable
    @Override
    public String podDomain() {
        // Read from the raw map on each call. The result is null when the basic section or its
        // pod_domain key is missing.
        Map<String, Object> basicPolicy = getPolicyValue(rawPolicy, "basic", new HashMap<>());
        return getPolicyValue(basicPolicy, "pod_domain", null);
    }

    @Nullable
    @Override
    public String ssoServerUrl() {
        // Same lookup as podDomain, for the sso_url key.
        Map<String, Object> basicPolicy = getPolicyValue(rawPolicy, "basic", new HashMap<>());
        return getPolicyValue(basicPolicy, "sso_url", null);
    }

    @Override
    public String policyVersion() {
        // Returns "0.0" when the policy map has no version.
        return getPolicyValue(rawPolicy, "version", "0.0");
    }
}
