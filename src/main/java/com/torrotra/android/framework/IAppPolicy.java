package com.torrotra.android.framework;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IAppPolicy {

    /**
     * Value -1 marks a failed policy request.
     */
    int POLICY_REQUEST_ERROR = -1;

    /**
     * Refresh app policy.
     *
     * @param bundle contains additional data for request
     * @return operation result
     */
    boolean refreshAppPolicy(final @Nullable
                                     Bundle bundle);

    /**
     *
     * @return policy version
     */
    String policyVersion();

    /**
     *
     * @return basic policies
     */
    Basic basicAllows();

    /**
     *
     * @return advanced policies
     */
    Advanced advancedAllows();

    /**
     *
     * @return an SSO dedicated url
     */
    @Nullable
    String ssoServerUrl();

    /**
     *
     * @return pod domain name
     */
    @Nullable
    String podDomain();

    /**
     * Retrieve password name
     *
     * @return password button name
     */
    String nameOfRetrievePasswordButton();

    /**
     * A unified interface for the basic app policies.
     */
    interface Basic {
        /**
         * Each flag is read on its own. The interface sets no precedence between them.
         */
        boolean addressBook();

        boolean enableOpeningEmailAddress();

        boolean photoPicker();

        boolean isUploadDirectlyFromCameraOnly();

        boolean enforceOpenMediaAndPdf();

        boolean sharing();

        boolean copy();

        boolean enforcePincode();

        /**
         * Separate from enforcePincode. When both are true, callers decide which one wins.
         */
        boolean disablePincode();

        boolean disableFeedback();

        boolean disableIntroduction();

        boolean webView();

        boolean allowOpenSecuredExternalApplication();

        boolean disableSSO();

        /**
         * Like the other Basic flags, true turns on the behaviour the name describes.
         */
        boolean enableSendingEmojis();
    }

    /**
     * A unified interface for the advanced app policies.
     */
    interface Advanced {

        /**
         * Determines if the application must send logs to the server or not..
         *
         * @return If the app must send logs or not.
         */
        boolean networkDebugging();

        /**
         * Determines the token refresh period.
         *
         * @return Token refresh period(in minutes)
         */
        int refreshTokenPeriod();

        /**
         * Determines if crash reporting is enabled or not
         *
         * @return If the crash reporting is enabled or not
         */
        boolean crashReporting();

        /**
         * Determines if analytics is allowed
         *
         * @return If the analytics is allowed.
         */
        boolean analytics();
    }
}
