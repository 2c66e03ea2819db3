/*
 * A preference screen that hands each lifecycle callback and user interaction to an
 * ActivityLifecycleController built in onCreate.
 */
package com.solmetro.gd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.solmetro.gd.ui_control.ActivityLifecycleController;

@SuppressLint("Registered")
public class PreferenceActivity extends android.preference.PreferenceActivity
{
    /**
     * Null until onCreate runs; every later callback dereferences it.
     */
    private ActivityLifecycleController lifecycleController;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (this.lifecycleController = new ActivityLifecycleController(this)).configure(false);
    }
    
    @Override
    public void onDestroy() {
        // The controller is notified before the framework tears the activity down.
        this.lifecycleController.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        this.lifecycleController.onPause();
    }
    
    @Override
    public void onResume() {
        // Unlike onPause, the controller runs before super here.
        this.lifecycleController.onResume();
        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleController.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleController.onStop();
    }
    
    @Override
    public void onUserInteraction() {
        this.lifecycleController.onUserInteraction();
        super.onUserInteraction();
    }
}
