/*
 * Supplies a LayoutInflater whose factory swaps a few bare view tags for views built by the app's
 * component factory. Any other tag, an empty name or a missing component factory returns null,
 * which lets LayoutInflater build the view the usual way.
 */
package com.torrotra.android.framework;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;

/**
 * Allows to inject custom views into the inflated view.
 */
public class CustomLayoutInflaterFactory implements LayoutInflater.Factory2 {

    public final @Nullable
    BaseApp.CoreComponentFactory componentFactory;

    public CustomLayoutInflaterFactory(final @Nullable
                                                BaseApp.CoreComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public static @NonNull
    LayoutInflater from(final @NonNull Context context) {
        LayoutInflater original = LayoutInflater.from(context);
        // The factory is set on a clone, so the shared inflater returned by LayoutInflater.from is
        // left unchanged.
        LayoutInflater clone = original.cloneInContext(context);
        clone.setFactory2(new CustomLayoutInflaterFactory(BaseApp.getCoreComponentFactory()));
        return clone;
    }

    @Override
    public View onCreateView(@Nullable View parent,
                             @Nullable String name,
                             @NonNull Context context,
                             @Nullable AttributeSet attrs) {
        // The parent view plays no part in choosing which view to create.
        return onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(@Nullable String name,
                             @NonNull Context context,
                             @Nullable AttributeSet attrs) {
        // This guard also keeps a null name out of the switch, where switching on a null string
        // would throw a NullPointerException.
        if (TextUtils.isEmpty(name) || componentFactory == null) {
            return null;
        }

        // Matching is on the exact tag string, so a qualified name such as android.widget.TextView
        // is not replaced.
        switch (name) {
            case "EditText":
                return componentFactory.createEditText(context, attrs);
            case "TextComposer":
                return componentFactory.createTextComposer(context, attrs);
            case "TextView":
                return componentFactory.createTextView(context, attrs);
            case "WebView":
                return componentFactory.createWebView(context, attrs);
            case "KeyCodesEditText":
                return componentFactory.createKeyCodesEditText(context, attrs);
            default:
        }

        return null;
    }
}
