/*
 * Starts a chosen activity component with the resolved intent.
 */
package com.solmetro.gd.resolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Launcher {
    public final ResolveResult.ComponentTarget component;

    public final ResolveResult.IntentHolder intent;


    public Launcher(ResolveResult.ComponentTarget component, ResolveResult.IntentHolder intent) {
        this.component = component;
        this.intent = intent;
    }

    /**
     * Changes the held Intent in place: it sets the component from the target's package label and
     * class name, and adds NEW_TASK so that a non-Activity context can start it.
     */
    public void launch(Context context) {
        Intent intent = this.intent.intent;

        intent.setComponent(new ComponentName(component.label, component.className));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

}
