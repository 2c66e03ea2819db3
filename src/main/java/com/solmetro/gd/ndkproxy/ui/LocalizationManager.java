/*
 * Lazily created singleton that checks its string arguments and then forwards each localization
 * request to the static Handler methods. Every public method is synchronized on the one instance,
 * so calls made through it run one at a time.
 */
package com.solmetro.gd.ndkproxy.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solmetro.gd.ndkproxy.ui.localization.Handler;

public class LocalizationManager {


    private static LocalizationManager instance = null;

    private LocalizationManager() {
    }

    public synchronized static LocalizationManager getInstance() {
        if (instance == null) {
            instance = new LocalizationManager();
        }
        return instance;
    }


    public synchronized void applyDefaultLocalization() {

        Handler.applyDefaultLocalization();
    }

    public synchronized void applyCustomLocalization(@NonNull String data, @NonNull String lang, @NonNull String comment) {

        // TextUtils.isEmpty treats null as empty, so null and "" both fail here with an unchecked
        // RuntimeException before Handler is reached.
        if (TextUtils.isEmpty(data) ||  TextUtils.isEmpty(lang) || TextUtils.isEmpty(comment)) {
            throw new RuntimeException("param values should not be empty");
        }

        Handler.applyCustomLocalization(data, lang, comment);
    }


    public synchronized void resetLocalization(@NonNull String id) {

        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("ID can not be empty");
        }

        Handler.resetLocalization(id);
    }
}
