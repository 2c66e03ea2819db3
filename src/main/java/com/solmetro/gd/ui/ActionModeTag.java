package com.solmetro.gd.ui;

// Marker interface implemented by ActionModeCallbackWrapper.
public interface ActionModeTag {

}
